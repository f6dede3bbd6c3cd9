/*
 * Stand-in for the login gateway's registration service, which can't be had. A number that got an
 * SMS code (SmsGwFacade) with a token proves it with that code and gets a registration token; an
 * e-mail address proves itself through its activation link (the "email" of the link's query). The
 * registration token then sets the account's password, sent RSA-encrypted with the key of
 * getRsaPubkey, and the account is kept. A number or address that has an account is sent to the
 * gateway's login page.
 */
package com.alipay.aliusergw.biz.shared.processer.register;

import android.net.Uri;
import android.util.Base64;

import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwFacade;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class RegisterFacade {
    private static KeyPair keyPair;
    private static final Map<String, String> REGISTER_TOKENS = new HashMap<String, String>();
    private static final Map<String, String> ACCOUNTS = new HashMap<String, String>();

    public String getRsaPubkey() {
        synchronized (RegisterFacade.class) {
            if (keyPair == null) {
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(1024);
                    keyPair = generator.generateKeyPair();
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
            return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        }
    }

    public RegStatusRes verifySMSandMobileStatus(String token, String checkCode) {
        RegStatusRes res = new RegStatusRes();
        String mobileNo = SmsGwFacade.mobileOf(token);
        if (mobileNo == null) {
            res.resultStatus = 3001;
            res.memo = "页面已失效，请重新注册";
        } else if (!new SmsGwFacade().verifySms(mobileNo, checkCode).success) {
            res.resultStatus = 3002;
            res.memo = "校验码错误";
        } else if (isRegistered(mobileNo)) {
            res.resultStatus = 3005;
            res.memo = "该手机号已注册";
            res.actionType = "H5";
            res.h5Url = "https://h5.login.example/alone/service.html?pageName=n_registration_exist";
            res.token = token;
        } else {
            res.resultStatus = 3006;
            res.token = newRegisterToken(mobileNo);
        }
        return res;
    }

    public EmailActivateRes verifyEmailAndVerification(String token, String activeUrl) {
        EmailActivateRes res = new EmailActivateRes();
        res.email = activeUrl == null ? null : Uri.parse(activeUrl).getQueryParameter("email");
        if (res.email == null || !res.email.contains("@")) {
            res.resultStatus = 3010;
            res.memo = "激活链接已失效，请重新注册";
        } else if (isRegistered(res.email)) {
            res.resultStatus = 3011;
            res.memo = "该邮箱已注册，请直接登录";
        } else {
            res.resultStatus = 200;
            res.token = newRegisterToken(res.email);
        }
        return res;
    }

    public RegisterRes register(String token, String encryptedPassword) {
        RegisterRes res = new RegisterRes();
        String account;
        synchronized (ACCOUNTS) {
            account = token == null ? null : REGISTER_TOKENS.get(token);
        }
        String password = decrypt(encryptedPassword);
        if (account == null) {
            res.resultStatus = 3001;
            res.memo = "页面已失效，请重新注册";
        } else if (password == null || password.length() < 6) {
            res.resultStatus = 3004;
            res.memo = "登录密码至少6位";
        } else {
            synchronized (ACCOUNTS) {
                REGISTER_TOKENS.remove(token);
                ACCOUNTS.put(account, password);
            }
            res.resultStatus = 200;
            res.mobileNo = account;
        }
        return res;
    }

    public static boolean isRegistered(String account) {
        synchronized (ACCOUNTS) {
            return ACCOUNTS.containsKey(account);
        }
    }

    private static String newRegisterToken(String account) {
        String token = UUID.randomUUID().toString();
        synchronized (ACCOUNTS) {
            REGISTER_TOKENS.put(token, account);
        }
        return token;
    }

    private static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            synchronized (RegisterFacade.class) {
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            }
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
