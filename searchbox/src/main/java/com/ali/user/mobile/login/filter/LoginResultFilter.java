package com.ali.user.mobile.login.filter;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * What a login page does with the outcome of its login request.
 */
public interface LoginResultFilter {
    void onSuccess(UnifyLoginRes response, boolean fromRegister);

    void onError(UnifyLoginRes response);

    void onReloadCheckCode(String checkCodePath);

    void onResetCheckCode();
}
