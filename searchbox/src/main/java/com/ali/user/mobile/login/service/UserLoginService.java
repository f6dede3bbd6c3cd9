/*
 * Contract for one login call that takes a LoginParam and answers a UnifyLoginRes.
 */
package com.ali.user.mobile.login.service;

import com.ali.user.mobile.login.param.LoginParam;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public interface UserLoginService {
    UnifyLoginRes unifyLoginWithTaobaoGW(LoginParam loginParam);
}
