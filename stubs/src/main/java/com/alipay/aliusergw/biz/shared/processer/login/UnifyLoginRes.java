/*
 * Stand-in for the login gateway's answer to a unified login (see UnifyLoginFacade); the gateway's
 * model is not served by any registry. code "200" is a signed-in account; data is JSON with
 * havanaSsoToken and userId.
 */
package com.alipay.aliusergw.biz.shared.processer.login;

import java.io.Serializable;
import java.util.Map;

public class UnifyLoginRes implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public String msg;
    public String actionType;
    public String h5Url;
    public String checkCodeId;
    public String checkCodeUrl;
    public String token;
    public String scene;
    public String tbLoginId;
    public String taobaoNick;
    public String alipayLoginId;
    public String headImg;
    public long hid;
    public String data;
    public Map<String, String> extMap;
}
