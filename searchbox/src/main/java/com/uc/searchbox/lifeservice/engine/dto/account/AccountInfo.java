/*
 * Account data for a user, filled from JSON by Gson through the SerializedName keys and
 * Serializable so it can be stored or passed whole.
 */
package com.uc.searchbox.lifeservice.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1515979072234195622L;

    /**
     * Gson calls this no-argument constructor before it fills fields. As a result, login holds a
     * fresh Login when the JSON omits it and is replaced when the JSON supplies it.
     */
    public AccountInfo() {
        login = new Login();
    }

    @SerializedName("tbLoginId")
    public String tbLoginId;

    @SerializedName("orderTotal")
    public String orderTotal;
    /// 是否是服务商 ##
    @SerializedName("serviceProvider")
    public boolean serviceProvider;

    @SerializedName("headImg")
    public String headImg;
    @SerializedName("uid")
    public long uid;
    @SerializedName("openId")
    public long openId;
    @SerializedName("openPwd")
    public String openPwd;
    @SerializedName("openImRegistered")
    public boolean openImRegistered;

    /**
     * Unlike the other fields this one has no SerializedName key, and it starts as the Login made
     * in the constructor.
     */
    public Login login;

    @SerializedName("phone")
    public String phone;
    /// 验证实名制 ##
    @SerializedName("verifiedRealName")
    public boolean verifiedRealName;
    @SerializedName("realName")
    public String realName;
    @SerializedName("verifyOpenId")
    public long verifyOpenId;

}
