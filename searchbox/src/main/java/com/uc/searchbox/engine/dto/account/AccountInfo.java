/*
 * Carries a user's account profile and is Serializable. Gson maps most fields from SerializedName
 * keys that match the field names. nickName has no annotation, so Gson maps it by its own name.
 * login is the only field that starts non-null.
 */
package com.uc.searchbox.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1515979072234195622L;

    @SerializedName(value = "uid")
    public long uid;

    @SerializedName(value = "openId")
    public long openId;

    @SerializedName(value = "verifiedRealName")
    public boolean verifiedRealName;

    @SerializedName(value = "tbLoginId")
    public String tbLoginId;

    @SerializedName(value = "realName")
    public String realName;

    @SerializedName(value = "phone")
    public String phone;

    @SerializedName(value = "headImg")
    public String headImg;

    @SerializedName(value = "serviceProvider")
    public boolean serviceProvider;

    @SerializedName(value = "orderTotal")
    public String orderTotal;

    @SerializedName(value = "openImRegistered")
    public boolean openImRegistered;

    @SerializedName(value = "verifyOpenId")
    public long verifyOpenId;

    @SerializedName(value = "openPwd")
    public String openPwd;

    public String nickName;

    /**
     * Starts as a fresh LoginSignature with a zero timestamp and null strings, so readers need no
     * null check unless it is replaced.
     */
    public LoginSignature login = new LoginSignature();

}
