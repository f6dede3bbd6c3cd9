/*
 * Runnable that SubscribeJavaScript.toast posts to show a short toast from a string resource id on
 * the UI thread.
 */
package com.uc.searchbox.browser.callbacks;

import com.uc.searchbox.commonui.util.ToastUtils;

class ToastIdRunnable implements Runnable {
    final SubscribeJavaScript script;
    final int resId;

    ToastIdRunnable(SubscribeJavaScript subscribejavascript, int i) {
        script = subscribejavascript;
        resId = i;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(resId);
    }
}
