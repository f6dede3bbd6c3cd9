/*
 * ValueCallback that casts each received value to SetupTask and, in debug builds only, logs a
 * warning with the task's exception message, or an empty string when the task holds no exception.
 */
package com.uc.searchbox.search.utils;

import android.webkit.ValueCallback;

import com.uc.searchbox.baselib.utils.LogUtils;
import com.uc.webview.export.utility.SetupTask;

final class WebkitUtils$1 implements ValueCallback {
    @Override
    public void onReceiveValue(Object task) {
        onTaskFinished((SetupTask) task);
    }

    public void onTaskFinished(SetupTask task) {
        if (BuildConfig.DEBUG) {
            LogUtils.w("WebkitUtils", "UCCore exception: " + (task.getException() != null ? task.getException().getMessage() : ""));
        }
    }
}
