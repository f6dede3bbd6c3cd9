/*
 * Holds one game record mapped by Gson from host and guest keys: the first-prefixed fields take
 * the host values and the second-prefixed fields take the guest values. Scores, ids, date, time
 * and quarter stay strings. Only status is an int, and it defaults to 0 when its key is absent.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NBAMatchRecord implements Serializable {
    private static final long serialVersionUID = 8717448754794409644L;
    @SerializedName(value = "date")
    public String matchDate;
    @SerializedName(value = "time")
    public String matchTime;
    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "quarter")
    public String quarter;
    @SerializedName(value = "hostname")
    public String firstTeam;
    @SerializedName(value = "hostlogo")
    public String firstLogoAddr;
    @SerializedName(value = "hostscore")
    public String firstScore;
    @SerializedName(value = "hostid")
    public String firstId;
    @SerializedName(value = "guestname")
    public String secondTeam;
    @SerializedName(value = "guestlogo")
    public String secondLogoAddr;
    @SerializedName(value = "guestscore")
    public String secondScore;
    @SerializedName(value = "guestid")
    public String secondId;
    @SerializedName(value = "detailurl")
    public String detailUrl;
}
