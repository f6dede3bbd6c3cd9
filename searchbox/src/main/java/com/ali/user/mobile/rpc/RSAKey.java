package com.ali.user.mobile.rpc;

import com.alipay.aliusergw.biz.shared.processer.register.RegisterFacade;

/**
 * The login gateway's public RSA key (Base64 of its X.509 form), which encrypts passwords.
 */
public class RSAKey {

    public static String getRsaPubkey() {
        return new RegisterFacade().getRsaPubkey();
    }
}
