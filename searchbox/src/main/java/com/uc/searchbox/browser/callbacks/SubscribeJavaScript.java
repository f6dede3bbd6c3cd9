/*
 * Connects the page's subscription buttons to the native subscription tasks. Page script calls
 * checkSubscribe or subscribe with a JSON params string and the name of a JavaScript callback.
 * Each request first passes a network check. It then either runs the matching task or, for
 * subscribe without login, shows a login prompt whose listener replays the request. Every result,
 * success or failure, returns through updateSubscribeInJs as a call to that callback with a
 * Subscriber serialized to JSON. The callback classes in this package use mWebView and the
 * package-private helpers here, and onDestroy cancels tasks by their owner tags.
 */
package com.uc.searchbox.browser.callbacks;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.engine.recommend.AddSubscriptionTask;
import com.uc.searchbox.engine.recommend.CheckSubscriptionTask;
import com.uc.searchbox.engine.recommend.RemoveSubscriptionTask;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.prefs.CommonParams;
import com.uc.searchbox.webkit.CommonWebView;

import java.io.Serializable;

public class SubscribeJavaScript implements Serializable {
    private static final long serialVersionUID = -520811798716495795L;
    public static final String JS_TAG = "as_app_subscriber";
    /**
     * These are the owner tags the tasks are delivered under; onDestroy cancels with the same
     * strings, so each task kind keeps its own tag.
     */
    private static final String SUBSCRIBE_TASK = "task subscribe";
    private static final String SUBSCRIBE_TASK_CHECK = "task check subscribe";
    private static final String SUBSCRIBE_TASK_CANCEL = "task cancel subscribe";
    /**
     * Package-private so the callbacks can check it and its activity before touching the page;
     * updateSubscribeInJs and toast do nothing when it is null.
     */
    CommonWebView mWebView;
    private Gson mGson;
    /**
     * Despite the name, true means the dialog was already shown or the stored subscribed flag was
     * set, and in that case showFirstSubscribe does nothing.
     */
    private boolean isFirstSubscribe;

    public SubscribeJavaScript(CommonWebView webView) {
        mWebView = webView;
        mGson = new Gson();
        isFirstSubscribe = CommonParams.getInstance().isSubscribed();
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void statsShowSubscribe(String status) {
        Log.e(JS_TAG, (new StringBuilder()).append("statsShowSubscribe(): stats=").append(status).toString());
        StatsReportHelper.onEventWithLabel(mWebView.getContext(), "View_Subscribe", status);
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void statsClickSubscribe(String status) {
        Log.e(JS_TAG, (new StringBuilder()).append("statsClickSubscribe(): stats=").append(status).toString());
        StatsReportHelper.onEventWithLabel(mWebView.getContext(), "Click_Subscribe", status);
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void checkSubscribe(final String params, final String callback) {
        Log.e(JS_TAG, (new StringBuilder()).append("checkSubscribe(): json=").append(params).append("\nfunction=").append(callback).toString());

        // When offline, checkNetwork has already answered the callback with isSub false, so
        // nothing more is done.
        if (checkNetwork(false, callback)) {
            if (LoginHelper.isLoggedIn()) {
                CheckSubscriptionTask task = new CheckSubscriptionTask(new CheckSubscribeCallback(this, callback));
                task.setParams(params);
                task.deliverResult(SUBSCRIBE_TASK_CHECK);
            } else {
                // Logged-out users are reported as not subscribed, and no request is made.
                Subscriber subscriber = new Subscriber();
                subscriber.isSub = false;
                updateSubscribeInJs(subscriber, callback);
            }
        }
    }

    /**
     * Builds javascript:callback(json). For example, callback "onSub" and a subscriber give
     * javascript:onSub({...}) with the Gson form of the object, and the callback name is inserted
     * exactly as given. Any null argument makes this a silent no-op.
     */
    final void updateSubscribeInJs(Object subscribe, Object callback) {
        if (mWebView == null || subscribe == null || callback == null || mGson == null)
            return;
        try {
            final String url = (new StringBuilder()).append("javascript:").append(callback).append("(").append(mGson.toJson(subscribe)).append(")").toString();
            // The page's bridge calls in on its own thread, and the web view must be used on the main one.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });
            // The same string is rebuilt here only for the debug log.
            String tag = JS_TAG;
            StringBuilder jsCall = (new StringBuilder()).append("javascript:").append(callback).append("(").append(mGson.toJson(subscribe)).append(")");
            Log.d(tag, jsCall.toString());
        } catch (NullPointerException ignore) {
        }
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void subscribe(final boolean isSubscribe, final String params, final String function) {
        Log.e(JS_TAG, (new StringBuilder()).append("subscribe(): isSubscribe=").append(isSubscribe).append("\njson=").append(params).append("\nfunction=").append(function).toString());
        // When offline, isSub is reported as !isSubscribe, the state before the attempted change:
        // false for a subscribe, true for a cancel.
        if (!checkNetwork(!isSubscribe, function))
            return;
        if (LoginHelper.isLoggedIn()) {
            requestSubscribe(isSubscribe, params, function);
        } else {
            // The request parameters travel with the login listener, so a successful login can
            // replay them through requestSubscribe.
            statsSubscribeFeedback("调起登录弹框");
            LoginHelper.showLogin(
                    mWebView.getContext(),
                    "不登录你点个猴吉啊",
                    new SubscribeLoginListener(this, isSubscribe, params, function));
        }
    }

    /**
     * Reports the label under the View_Subscribe_Feedback event, using the web view's context.
     */
    final void statsSubscribeFeedback(String status) {
        StatsReportHelper.onEventWithLabel(mWebView.getContext(), "View_Subscribe_Feedback", status);
    }

    /**
     * Returns true when online. When offline it makes the whole reply itself (stats, a Subscriber
     * with errorCode 1 and the given isSub, the page callback and a toast) and then returns false.
     */
    private boolean checkNetwork(boolean isSubscribe, String callback) {
        if (!NetworkUtil.isNetworkAvailable(AppState.getAppContext())) {
            statsSubscribeFeedback("网络断开未触发请求");
            Subscriber subscriber = new Subscriber();
            subscriber.isSub = isSubscribe;
            subscriber.desc = "网络断开";
            subscriber.errorCode = 1;
            updateSubscribeInJs(subscriber, callback);
            toast(com.uc.searchbox.R.string.network_error);
            return false;
        }
        return true;
    }

    /**
     * Toasts are posted through the web view so they run on the UI thread; with no web view,
     * nothing is shown.
     */
    void toast(int id) {
        if (mWebView != null)
            mWebView.post(new ToastIdRunnable(this, id));
    }

    void toast(String msg) {
        if (mWebView != null)
            mWebView.post(new ToastTextRunnable(this, msg));
    }

    /**
     * true adds a subscription through SubscribeCallback, and false removes one through
     * CancelSubscribeCallback; each is queued under its own owner tag.
     */
    final void requestSubscribe(boolean subscribe, String params, String callback) {
        if (subscribe) {
            AddSubscriptionTask task = new AddSubscriptionTask(new SubscribeCallback(this, callback));
            task.setParams(params);
            task.deliverResult(SUBSCRIBE_TASK);
        } else {
            RemoveSubscriptionTask task = new RemoveSubscriptionTask(new CancelSubscribeCallback(this, callback));
            task.setParams(params);
            task.deliverResult(SUBSCRIBE_TASK_CANCEL);
        }
    }

    public void onResume() {
    }

    /**
     * Runs at most once per instance: the flag is set before the dialog shows and is then saved to
     * CommonParams, so later instances skip the dialog while that stored value stays true.
     */
    final void showFirstSubscribe() {
        if (!isFirstSubscribe) {
            isFirstSubscribe = true;
            CommonDialog dialog = new CommonDialog(mWebView.getContext());
            dialog.setTitle(com.uc.searchbox.R.string.subscribe_title);
            dialog.setMessageRes(com.uc.searchbox.R.string.subscribe_tip_content);
            dialog.setPositiveButton(com.uc.searchbox.R.string.subscribe_ok_button, null);
            dialog.show();
            CommonParams.getInstance().setSubscribed(isFirstSubscribe);
        }
    }

    public void onDestroy() {
        // Cancels with all three owner tags used by checkSubscribe and requestSubscribe.
        ThreadPoolManager.getInstance().cancelOwnerTasks(SUBSCRIBE_TASK_CHECK, true);
        ThreadPoolManager.getInstance().cancelOwnerTasks(SUBSCRIBE_TASK, true);
        ThreadPoolManager.getInstance().cancelOwnerTasks(SUBSCRIBE_TASK_CANCEL, true);
    }
}
