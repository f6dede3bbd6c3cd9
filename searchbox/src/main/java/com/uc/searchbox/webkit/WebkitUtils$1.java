/*
 * Setup callback for the web core's error case. It logs the task's exception message, or an empty
 * text when the task has no exception. It then tells the optional CoreInitListener that
 * initialization failed.
 */
package com.uc.searchbox.webkit;

import android.webkit.ValueCallback;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.webview.export.utility.SetupTask;

final class WebkitUtils$1 implements ValueCallback {

    public void onReceiveValue(Object value) {
        onSetupError((SetupTask) value);
    }

    public void onSetupError(SetupTask task) {
        Logger.debug("WebkitUtils", "UCCore exception: " + (task.getException() != null ? task.getException().getMessage() : ""));
        if (callback != null) {
            callback.onFailed();
        }
    }

    final CoreInitListener callback;

    WebkitUtils$1(CoreInitListener coreinitlistener) {
        callback = coreinitlistener;
    }
}
