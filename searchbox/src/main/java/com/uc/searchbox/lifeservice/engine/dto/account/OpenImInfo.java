/*
 * Gson-mapped, Serializable pair of openId and openPwd; AccountInfo also maps these same two keys.
 */
package com.uc.searchbox.lifeservice.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenImInfo implements Serializable {

    private static final long serialVersionUID = 829388025582040498L;

    @SerializedName("openId")
    public long openId;

    @SerializedName("openPwd")
    public String openPwd;

}
