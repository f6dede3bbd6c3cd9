/*
 * Stand-in for the account sign-in service behind the login gateway, which can't be had. It signs
 * in the account that the login page names, with any password that is not empty: the account's
 * user id is derived from its name, and each sign-in gets new tokens.
 */
package com.alipay.aliusergw.biz.shared.processer.login;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UnifyLoginFacade {

    public UnifyLoginRes unifyLoginWithTaobaoGW(String loginId, String password) {
        UnifyLoginRes res = new UnifyLoginRes();
        if (loginId == null || loginId.trim().length() == 0 || password == null || password.length() == 0) {
            res.code = "3001";
            res.actionType = "TOAST";
            res.msg = "账户名或登录密码不正确";
            return res;
        }
        res.code = "200";
        res.msg = "登录成功";
        res.tbLoginId = loginId;
        res.alipayLoginId = loginId;
        res.taobaoNick = loginId;
        res.hid = loginId.hashCode() & 0x7fffffffL;
        res.token = UUID.randomUUID().toString();
        try {
            res.data = new JSONObject().put("havanaSsoToken", UUID.randomUUID().toString())
                    .put("userId", String.valueOf(res.hid)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return res;
    }
}
