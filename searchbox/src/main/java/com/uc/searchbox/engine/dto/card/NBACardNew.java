/*
 * Holds one news item. Gson fills the star-prefixed fields from lowercase keys such as title and
 * url, and the unprefixed fields from upper-case SS_ keys, so one object can carry either key set.
 * Both times are read as longs and stay 0 when absent.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NBACardNew implements Serializable {
    private static final long serialVersionUID = 4889550869082073555L;
    @SerializedName(value = "title")
    public String starTitle;
    @SerializedName(value = "url")
    public String starUrl;
    @SerializedName(value = "textimg_ori")
    public String starPicAddr;
    @SerializedName(value = "authorname")
    public String starSource;
    @SerializedName(value = "time")
    public long starTime;
    @SerializedName(value = "SS_TITLE")
    public String title;
    @SerializedName(value = "SS_URL")
    public String url;
    @SerializedName(value = "SS_TEXTIMG_ORI")
    public String picAddr;
    @SerializedName(value = "SS_AUTHORNAME")
    public String source;
    @SerializedName(value = "SS_TIME")
    public long time;
}
