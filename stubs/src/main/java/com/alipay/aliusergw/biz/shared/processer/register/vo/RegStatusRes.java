/*
 * Stand-in for the login gateway's answer to the SMS step of a registration (see RegisterFacade):
 * resultStatus 3006 lets the number register with token; actionType "H5" sends it to h5Url.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import java.io.Serializable;

public class RegStatusRes implements Serializable {
    private static final long serialVersionUID = 1L;

    public int resultStatus;
    public String memo;
    public String token;
    public String actionType;
    public String h5Url;
}
