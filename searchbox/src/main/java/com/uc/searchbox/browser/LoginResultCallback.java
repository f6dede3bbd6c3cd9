/*
 * Login listener for the browser fragment. Success refreshes the page, shows a short toast and
 * logs a stats event. Failure only logs the event.
 */
package com.uc.searchbox.browser;

import android.widget.Toast;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.lifeservice.login.LoginListenerAdapter;

class LoginResultCallback extends LoginListenerAdapter {
    final WebBrowserFragment fragment;

    LoginResultCallback(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess(TokenInfo token, UnifyLoginRes extra) {
        fragment.refresh();
        ToastUtils.makeToast(AppState.getAppContext(),
                AppState.getAppContext().getString(R.string.login_success), Toast.LENGTH_SHORT);
        // Success and failure report under the same event id, View_H5Login, and differ only in
        // their label text.
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_H5Login", "登录成功");
    }

    @Override
    public void onLoginError(String msg) {
        // The msg argument is not used here, and nothing is shown to the user on failure.
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_H5Login", "登录失败");
    }
};
