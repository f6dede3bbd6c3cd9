/*
 * After a login started from the booking button succeeds, resumes the booking by calling the
 * service and showing loading, the same steps SubscribeClickListener takes for a logged-in user.
 * Only login success is handled here.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.lifeservice.login.LoginListenerAdapter;

class SubscribeLoginCallback extends LoginListenerAdapter {

    final SubscribeClickListener parent;

    SubscribeLoginCallback(SubscribeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoginSuccess(final TokenInfo info, final UnifyLoginRes unifyLoginRes) {
        parent.fragment.callService(parent.fragment.service);
        parent.fragment.showLoading();
    }
}
