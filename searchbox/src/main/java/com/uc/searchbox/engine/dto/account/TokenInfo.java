/*
 * Holds token data that Gson maps from smToken, refreshToken, expiresIn and phone. expiresIn is a
 * long and stays 0 when its key is absent.
 */
package com.uc.searchbox.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenInfo implements Serializable {

    private static final long serialVersionUID = -3679976412835010821L;

    @SerializedName(value = "smToken")
    public String smToken;

    @SerializedName(value = "refreshToken")
    public String refreshToken;

    @SerializedName(value = "expiresIn")
    public long expiresIn;

    @SerializedName(value = "phone")
    public String phone;
}
