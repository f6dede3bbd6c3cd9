package com.alibaba.wukong.auth;

/**
 * Login with a token the app's own server made.
 */
public class TokenParam {
    public String domain;
    public String secretToken;
}
