/*
 * Handles the click that confirms logout for a WebBrowserFragment. It reports a stats event, then
 * logs out through LoginHelper, and only then calls the fragment's refresh, so the refresh runs
 * after the session has ended.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class LogoutClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;

    LogoutClickListener(WebBrowserFragment webBrowserFragment) {
        fragment = webBrowserFragment;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(fragment.getActivity(),"View_H5Logout",
                "用户在弹窗中确认登出");
        LoginHelper.logout();
        fragment.refresh();
    }
}
