/*
 * Implements UserLoginService by handing the account and password of a LoginParam to a
 * UnifyLoginFacade and returning its response unchanged.
 */
package com.ali.user.mobile.login.service.impl;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.UserLoginService;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginFacade;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * Logs in through the login gateway's unified login.
 */
public class UserLoginServiceImpl implements UserLoginService {
    /**
     * Each service instance owns its own facade, created with it.
     */
    private final UnifyLoginFacade facade = new UnifyLoginFacade();

    @Override
    public UnifyLoginRes unifyLoginWithTaobaoGW(LoginParam loginParam) {
        // Only account and password reach the facade.
        return facade.unifyLoginWithTaobaoGW(loginParam.loginAccount, loginParam.loginPassword);
    }
}
