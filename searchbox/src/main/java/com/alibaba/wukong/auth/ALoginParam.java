package com.alibaba.wukong.auth;

/**
 * Login with a signature the app's own server made for the openId.
 */
public class ALoginParam {
    public String domain;
    public long openId;
    public String nonce;
    public long timestamp;
    public String signature;
}
