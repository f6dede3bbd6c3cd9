/*
 * Opens the login screen when a system message's login action is tapped, recording a stats event
 * with a fixed label first. Taps that UiUtils.isFastClick reports as too quick are ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;

class LoginReceiveClickListener implements View.OnClickListener {
    final LoginReceiveSystemMessage message;
    final Context context;
    LoginReceiveClickListener(LoginReceiveSystemMessage message, Context context){
        this.message = message;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(context, "View_Login", "系统号对话页点登录");
            LoginHelper.showLogin(context, null);
        }
    }
}
