/*
 * Stand-in for the login gateway's answer to an e-mail activation link (see RegisterFacade):
 * resultStatus 200 lets the address register with token.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import java.io.Serializable;

public class EmailActivateRes implements Serializable {
    private static final long serialVersionUID = 1L;

    public int resultStatus;
    public String memo;
    public String email;
    public String token;
}
