/*
 * Stand-in for the login gateway's answer to sending or checking an SMS code (see SmsGwFacade);
 * the gateway's model is not served by any registry.
 */
package com.alipay.aliusergw.biz.shared.processer.sms;

import java.io.Serializable;

public class SmsGwRes implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean success;
    public String code;
    public String msg;
}
