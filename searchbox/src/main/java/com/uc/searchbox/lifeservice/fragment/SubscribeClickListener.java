/*
 * Handles the booking button. A logged-in user starts the service call and the loading indicator
 * at once. A logged-out user is sent to login first, with a stats event, and
 * SubscribeLoginCallback then runs the same two steps.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class SubscribeClickListener implements View.OnClickListener {

    final ServiceSubscribeFragment fragment;

    SubscribeClickListener(ServiceSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!ImServices.getAuthService().isLogin()) {
            StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Login", "服务详情页点预约");
            LoginHelper.showLogin(v.getContext(), new SubscribeLoginCallback(this));
        } else {
            fragment.callService(fragment.service);
            fragment.showLoading();
        }
    }
}
