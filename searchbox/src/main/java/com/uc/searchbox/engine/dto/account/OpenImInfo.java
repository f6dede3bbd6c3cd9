/*
 * Holds an open id and password pair that Gson maps from the keys openId and openPwd; AccountInfo
 * uses the same two keys.
 */
package com.uc.searchbox.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenImInfo implements Serializable {

    private static final long serialVersionUID = 829388025582040498L;

    @SerializedName(value = "openId")
    public long openId;

    @SerializedName(value = "openPwd")
    public String openPwd;

}
