/*
 * Stand-in for the login gateway's SMS service, which can't be had. It sends a new six-digit code
 * to a mobile number (the code is what that phone receives: receivedCode) and checks a code against
 * the last one sent; a token that comes with the send is tied to the number for registration.
 */
package com.alipay.aliusergw.biz.shared.processer.sms;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SmsGwFacade {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final Map<String, String> TOKEN_MOBILES = new HashMap<String, String>();

    public SmsGwRes sendSms(String token, String mobileNo, String bizType) {
        SmsGwRes res = new SmsGwRes();
        if (mobileNo == null || !mobileNo.matches("1\\d{10}")) {
            res.code = "1002";
            res.msg = "手机号码格式不正确";
            return res;
        }
        synchronized (CODES) {
            CODES.put(mobileNo, String.format("%06d", RANDOM.nextInt(1000000)));
            if (token != null && token.length() > 0) {
                TOKEN_MOBILES.put(token, mobileNo);
            }
        }
        res.success = true;
        res.code = "1000";
        return res;
    }

    public SmsGwRes verifySms(String mobileNo, String checkCode) {
        SmsGwRes res = new SmsGwRes();
        res.success = checkCode != null && checkCode.equals(receivedCode(mobileNo));
        res.code = res.success ? "1000" : "1003";
        res.msg = res.success ? null : "校验码错误";
        return res;
    }

    public static String receivedCode(String mobileNo) {
        synchronized (CODES) {
            return CODES.get(mobileNo);
        }
    }

    public static String mobileOf(String token) {
        synchronized (CODES) {
            return token == null ? null : TOKEN_MOBILES.get(token);
        }
    }
}
