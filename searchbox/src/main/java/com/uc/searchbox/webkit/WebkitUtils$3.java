/*
 * Setup callback for the web core's mobile webkit initialization step. It only writes a debug log
 * line and changes no state.
 */
package com.uc.searchbox.webkit;

import android.webkit.ValueCallback;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.webview.export.utility.SetupTask;

final class WebkitUtils$3 implements ValueCallback {

    public void onReceiveValue(Object value) {
        onMobileWebkitInit((SetupTask) value);
    }

    public void onMobileWebkitInit(SetupTask task) {
        Logger.debug("WebkitUtils", "UCCore init UCMobilewebkit finished.");
    }

    WebkitUtils$3() {
    }
}
