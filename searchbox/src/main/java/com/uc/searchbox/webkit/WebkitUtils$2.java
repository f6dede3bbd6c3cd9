/*
 * Setup callback for the end of the web core switch. It logs that the switch has completed and
 * tells the optional CoreInitListener that the core is ready; a null listener is skipped.
 */
package com.uc.searchbox.webkit;

import android.webkit.ValueCallback;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.webview.export.utility.SetupTask;

final class WebkitUtils$2 implements ValueCallback {

    public void onReceiveValue(Object value) {
        onCoreSwitched((SetupTask) value);
    }

    public void onCoreSwitched(SetupTask task) {
        Logger.debug("WebkitUtils", "UCCore switch to CoreType=U3 finished.");
        if (callback != null)
            callback.onReady();
    }

    final CoreInitListener callback;

    WebkitUtils$2(CoreInitListener coreinitlistener) {
        callback = coreinitlistener;
    }
}
