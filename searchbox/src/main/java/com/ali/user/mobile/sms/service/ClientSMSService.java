/*
 * Two SMS-code calls: sending a code to a mobile number for a business type, and verifying a code.
 */
package com.ali.user.mobile.sms.service;

import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;

public interface ClientSMSService {
    SmsGwRes sendSms(String token, String mobileNo, String bizType);

    SmsGwRes verifySms(String mobileNo, String checkCode);
}
