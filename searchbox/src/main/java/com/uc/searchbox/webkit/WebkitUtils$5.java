/*
 * Setup callback for the core's dex setup step. It only writes a debug log line and changes no
 * state.
 */
package com.uc.searchbox.webkit;

import android.webkit.ValueCallback;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.webview.export.utility.SetupTask;

final class WebkitUtils$5 implements ValueCallback {

    public void onReceiveValue(Object task) {
        onU3DexSetup((SetupTask) task);
    }

    public void onU3DexSetup(SetupTask task) {
        Logger.debug("WebkitUtils", "UCCore setup U3 dex files finished.");
    }

    WebkitUtils$5() {
    }
}
