/*
 * Stand-in for the login gateway's answer to a registration (see RegisterFacade); resultStatus
 * 200 is a new account.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import java.io.Serializable;

public class RegisterRes implements Serializable {
    private static final long serialVersionUID = 1L;

    public int resultStatus;
    public String memo;
    public String mobileNo;
    public String h5Url;
}
