/*
 * Runnable that SubscribeJavaScript.toast posts to show a short toast with literal text on the UI
 * thread.
 */
package com.uc.searchbox.browser.callbacks;

import com.uc.searchbox.commonui.util.ToastUtils;

class ToastTextRunnable implements Runnable {
    final SubscribeJavaScript script;
    final String text;

    ToastTextRunnable(SubscribeJavaScript subscribejavascript, String s) {
        script = subscribejavascript;
        text = s;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(text);
    }
}
