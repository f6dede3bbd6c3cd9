/*
 * Receives the result of a subscribe request and reports it to the page callback named by
 * function, with stats, a toast and, on success, the one-time first-subscribe dialog. Results that
 * arrive after the web view is gone or its activity has died are dropped.
 */
package com.uc.searchbox.browser.callbacks;

import android.app.Activity;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.event.CommandEvent;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class SubscribeCallback extends JsonTaskCallback {
    final SubscribeJavaScript script;
    final String function;

    SubscribeCallback(SubscribeJavaScript subscribejavascript, String s) {
        super();
        script = subscribejavascript;
        function = s;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSubscribeSuccess((Subscriber) obj);
    }

    /**
     * Stats are sent for any success while the activity is alive, but the event, dialog, page
     * update and toast need a non-null subscriber.
     */
    public void handleSubscribeSuccess(Subscriber data) {
        if (script.mWebView != null && UiUtils.isActivityAlive((Activity) script.mWebView.getContext())) {
            script.statsSubscribeFeedback("订阅成功");
            if (data != null) {
                // Command 101 carries the new subscriber to EventHub listeners; the cancel path
                // posts 102 instead.
                CommandEvent event = new CommandEvent(101);
                event.obj = data;
                EventHub.post(event);
                // The dialog appears only while the first-subscribe flag is still unset; see
                // showFirstSubscribe.
                script.showFirstSubscribe();
                script.updateSubscribeInJs(data, function);
                script.toast(com.uc.searchbox.R.string.subscribe_success);
            }
        }
    }

    @Override
    public void onError(TaskError error) {
        Subscriber data;
        if (script.mWebView != null && UiUtils.isActivityAlive((Activity) script.mWebView.getContext())) {
            // Only a TaskException with status 7002 takes the over-the-limit branch; a null error,
            // a null exception or any other status falls through to the generic server failure.
            if (error != null && error.getException() != null && (error.getException()) instanceof TaskException
                    && ((TaskException) error.getException()).status == 7002) {
                script.statsSubscribeFeedback("订阅失败");
                data = new Subscriber();
                // Both branches report isSub false and errorCode 2, and they differ only in the
                // description and the toast.
                data.isSub = false;
                data.desc = "订阅数量已超上限";
                data.errorCode = 2;
                script.updateSubscribeInJs(data, function);
                script.toast(com.uc.searchbox.R.string.subscribe_failed_for_more_than_max);
            } else {
                script.statsSubscribeFeedback("订阅失败");
                data = new Subscriber();
                data.isSub = false;
                data.desc = "服务端请求失败";
                data.errorCode = 2;
                script.updateSubscribeInJs(data, function);
                script.toast(com.uc.searchbox.R.string.subscribe_failed);
            }
        }
    }
}
