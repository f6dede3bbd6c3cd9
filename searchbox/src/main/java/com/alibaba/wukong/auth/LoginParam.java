package com.alibaba.wukong.auth;

/**
 * Login with the openId and its secret.
 */
@Deprecated
public class LoginParam {
    public String org;
    public String domain;
    public long openId;
    public String openSecret;
}
