/*
 * Setup callback for the step that loads the core's shared libraries. It only writes a debug log
 * line and changes no state.
 */
package com.uc.searchbox.webkit;

import android.webkit.ValueCallback;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.webview.export.utility.SetupTask;

final class WebkitUtils$4 implements ValueCallback {

    public void onReceiveValue(Object value) {
        onU3SoLoaded((SetupTask) value);
    }

    public void onU3SoLoaded(SetupTask task) {
        Logger.debug("WebkitUtils", "UCCore load U3 so files finished.");
    }

    WebkitUtils$4() {
    }
}
