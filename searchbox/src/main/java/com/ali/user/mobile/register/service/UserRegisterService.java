/*
 * Three registration calls keyed by a token: checking an SMS code together with the mobile's
 * status, registering with an encrypted password, and verifying an email activation link.
 */
package com.ali.user.mobile.register.service;

import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;

public interface UserRegisterService {
    RegStatusRes verifySMSandMobileStatus(String token, String checkCode, String rdsData, String safeData);

    RegisterRes register(String token, String encryptedPassword, String rdsData, String safeData);

    EmailActivateRes verifyEmailAndVerification(String token, String activeUrl);
}
