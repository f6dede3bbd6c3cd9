/*
 * Receives the result of an unsubscribe request started by SubscribeJavaScript and reports it to
 * the page callback named by function, together with a stats label and a toast. Nothing happens if
 * the web view is gone or its activity is no longer alive.
 */
package com.uc.searchbox.browser.callbacks;

import android.app.Activity;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.event.CommandEvent;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class CancelSubscribeCallback extends JsonTaskCallback {
    final SubscribeJavaScript script;
    final String function;

    CancelSubscribeCallback(SubscribeJavaScript subscribejavascript, String s) {
        super();
        script = subscribejavascript;
        function = s;
    }

    @Override
    public void onSuccess(Object obj) {
        // The task result is cast to Subscriber, so any other result type throws
        // ClassCastException here.
        handleCancelSuccess((Subscriber) obj);
    }

    public void handleCancelSuccess(Subscriber data) {
        if (script.mWebView != null && UiUtils.isActivityAlive((Activity) script.mWebView.getContext())) {
            script.statsSubscribeFeedback("取消订阅成功");
            if (data != null) {
                // Only a non-null result posts command 102 with the subscriber, updates the page
                // and shows the toast.
                CommandEvent event = new CommandEvent(102);
                event.obj = data;
                EventHub.post(event);
                script.updateSubscribeInJs(data, function);
                script.toast(com.uc.searchbox.R.string.cancel_subscribe_success);
            }
        }
    }

    @Override
    public void onError(TaskError taskerror) {
        Subscriber data;
        if (script.mWebView != null && UiUtils.isActivityAlive((Activity) script.mWebView.getContext())) {
            script.statsSubscribeFeedback("取消订阅失败");
            data = new Subscriber();
            // isSub stays true because a failed cancel leaves the subscription in place; errorCode
            // 2 goes with the server-failure description, as in SubscribeCallback.
            data.isSub = true;
            data.desc = "服务端请求失败";
            data.errorCode = 2;
            script.updateSubscribeInJs(data, function);
            script.toast(com.uc.searchbox.R.string.cancel_subscribe_failed);
        }
    }
}
