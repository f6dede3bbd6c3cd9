package com.ali.user.mobile.login.filter;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public interface LoginFilter {
    /**
     * Returns false when the response is a successful login.
     */
    boolean filter(UnifyLoginRes response);
}
