/*
 * Holds one subscribe or cancel request that the login prompt interrupted, and finishes it once
 * login ends. Success replays the request through requestSubscribe; error or cancel answers the
 * page callback with the subscription state unchanged. Every outcome is dropped if the web view is
 * gone or its activity has died.
 */
package com.uc.searchbox.browser.callbacks;

import android.app.Activity;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.login.LoginCallback;

class SubscribeLoginListener implements LoginCallback {
    final SubscribeJavaScript script;
    final boolean isSubscribe;
    final String json;
    final String function;

    SubscribeLoginListener(SubscribeJavaScript subscribejavascript, boolean flag, String s, String s1) {
        script = subscribejavascript;
        isSubscribe = flag;
        json = s;
        function = s1;
    }

    @Override
    public void onLoginSuccess(TokenInfo tokeninfo, UnifyLoginRes unifyloginres) {
        if (script.mWebView != null && UiUtils.isActivityAlive((Activity) script.mWebView.getContext())) {
            script.statsSubscribeFeedback("未登录-登录成功");
            script.requestSubscribe(isSubscribe, json, function);
        }
    }

    @Override
    public void onLoginError(String s) {
        Subscriber subscriber;
        if (script.mWebView != null && UiUtils.isActivityAlive((Activity) script.mWebView.getContext())) {
            script.statsSubscribeFeedback("未登录-登录失败");
            subscriber = new Subscriber();
            // !isSubscribe is the state before the attempted change, and errorCode 3 goes with
            // login problems here and in onCancel.
            subscriber.isSub = !isSubscribe;
            subscriber.desc = "登录失败";
            subscriber.errorCode = 3;
            script.updateSubscribeInJs(subscriber, function);
            script.toast("登录失败，请重试！");
        }
    }

    /**
     * Closing the dialog answers the page the same way as a login error, but with no stats and no
     * toast.
     */
    @Override
    public void onCancel() {
        Subscriber subscriber;
        if (script.mWebView != null && UiUtils.isActivityAlive((Activity) script.mWebView.getContext())) {
            subscriber = new Subscriber();
            subscriber.isSub = !isSubscribe;
            subscriber.desc = "登录对话框关闭";
            subscriber.errorCode = 3;
            script.updateSubscribeInJs(subscriber, function);
        }
    }
}
