package com.alibaba.wukong.auth;

/**
 * Login with a code sent by SMS to the mobile number.
 */
@Deprecated
public class SmsParam {
    public String org;
    public String domain;
    public String mobile;
    public String code;
}
