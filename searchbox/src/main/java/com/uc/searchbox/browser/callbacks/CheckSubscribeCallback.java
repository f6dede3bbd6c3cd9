/*
 * Passes the result of a subscription-status check back to the page callback named by function.
 */
package com.uc.searchbox.browser.callbacks;

import android.util.Log;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;

class CheckSubscribeCallback extends JsonTaskCallback {
    final SubscribeJavaScript script;
    final String function;

    CheckSubscribeCallback(SubscribeJavaScript subscribejavascript, String s) {
        super();
        script = subscribejavascript;
        function = s;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSubscriber((Subscriber) obj);
    }

    public void handleSubscriber(Subscriber subscriber) {
        // A null result leaves the page's callback uncalled.
        if (subscriber != null)
            script.updateSubscribeInJs(subscriber, function);
    }

    @Override
    public void onError(TaskError taskerror) {
        // Unlike the subscribe and cancel callbacks, a failure here skips the activity-alive check
        // and shows no toast; it reports not subscribed with the server-failure description and
        // the default errorCode.
        Subscriber subscriber = new Subscriber();
        subscriber.isSub = false;
        subscriber.desc = "服务端请求失败";
        script.updateSubscribeInJs(subscriber, function);
        Log.e("as_app_subscriber", (new StringBuilder()).append("check = ").append(taskerror.getContent()).toString());
    }
}
