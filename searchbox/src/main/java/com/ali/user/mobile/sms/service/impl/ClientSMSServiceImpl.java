/*
 * Implements ClientSMSService by forwarding both calls to one SmsGwFacade owned by the instance.
 */
package com.ali.user.mobile.sms.service.impl;

import com.ali.user.mobile.sms.service.ClientSMSService;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwFacade;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;

/**
 * Sends and checks SMS codes through the login gateway.
 */
public class ClientSMSServiceImpl implements ClientSMSService {
    /**
     * Each service instance creates and keeps its own facade.
     */
    private final SmsGwFacade facade = new SmsGwFacade();

    @Override
    public SmsGwRes sendSms(String token, String mobileNo, String bizType) {
        // The token and the business type are passed through with the number.
        return facade.sendSms(token, mobileNo, bizType);
    }

    @Override
    public SmsGwRes verifySms(String mobileNo, String checkCode) {
        // Only the number and the typed code are needed to verify.
        return facade.verifySms(mobileNo, checkCode);
    }
}
