/*
 * Implements UserRegisterService by forwarding each call to one RegisterFacade owned by the
 * instance and returning the facade's response as is.
 */
package com.ali.user.mobile.register.service.impl;

import com.ali.user.mobile.register.service.UserRegisterService;
import com.alipay.aliusergw.biz.shared.processer.register.RegisterFacade;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;

/**
 * Registers an account through the login gateway.
 */
public class UserRegisterServiceImpl implements UserRegisterService {
    /**
     * Created with the service, so each service instance talks to its own facade.
     */
    private final RegisterFacade facade = new RegisterFacade();

    @Override
    public RegStatusRes verifySMSandMobileStatus(String token, String checkCode, String rdsData, String safeData) {
        // The token and the SMS code go to the facade.
        return facade.verifySMSandMobileStatus(token, checkCode);
    }

    @Override
    public RegisterRes register(String token, String encryptedPassword, String rdsData, String safeData) {
        // The password arrives already encrypted and is passed on unchanged with the token.
        return facade.register(token, encryptedPassword);
    }

    @Override
    public EmailActivateRes verifyEmailAndVerification(String token, String activeUrl) {
        // The activation URL from the email is checked against the token.
        return facade.verifyEmailAndVerification(token, activeUrl);
    }
}
