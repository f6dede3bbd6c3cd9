package com.alibaba.wukong.auth;

/**
 * Register or login with the openId and its secret.
 */
@Deprecated
public class AuthParam extends LoginParam {
}
