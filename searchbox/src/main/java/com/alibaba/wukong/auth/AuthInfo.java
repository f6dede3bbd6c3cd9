package com.alibaba.wukong.auth;

/**
 * The signed-in account: its openId in a domain, and the tokens the server gave it.
 */
public class AuthInfo {
    long openId;
    String domain;
    String accessToken;
    String refreshToken;
    long expiresIn;
    String nickname;

    public long getOpenId() {
        return openId;
    }

    public String getDomain() {
        return domain;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }
}
