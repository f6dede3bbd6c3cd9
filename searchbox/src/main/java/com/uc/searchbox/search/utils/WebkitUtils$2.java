/*
 * ValueCallback that casts the received value to SetupTask and, in debug builds only, logs that
 * switching to core type U3 finished; the task's contents are never read.
 */
package com.uc.searchbox.search.utils;

import android.webkit.ValueCallback;

import com.uc.searchbox.baselib.utils.LogUtils;
import com.uc.webview.export.utility.SetupTask;

final class WebkitUtils$2 implements ValueCallback {
    @Override
    public void onReceiveValue(Object task) {
        onTaskFinished((SetupTask) task);
    }

    public void onTaskFinished(SetupTask task) {
        if (BuildConfig.DEBUG) {
            LogUtils.d("WebkitUtils", "UCCore switch to CoreType=U3 finished.");
        }
    }
}
