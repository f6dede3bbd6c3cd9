/*
 * Cancels the JavaScript alert or confirm when its dialog is dismissed without a button, so the
 * page's waiting script can go on.
 */
package com.uc.searchbox.browser;

import android.content.DialogInterface;

import com.uc.webview.export.JsResult;

class JsAlertCancelListener implements DialogInterface.OnCancelListener {
    final BrowserChromeClient outer;
    final JsResult result;

    JsAlertCancelListener(BrowserChromeClient outer, JsResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        result.cancel();
    }
}
