/*
 * Cancels the prompt when its dialog is dismissed without a button, which gives the page the same
 * null answer as the Cancel button.
 */
package com.uc.searchbox.browser;

import android.content.DialogInterface;

import com.uc.webview.export.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnCancelListener {
    final BrowserChromeClient outer;
    final JsPromptResult result;

    JsPromptCancelListener(BrowserChromeClient outer, JsPromptResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        result.cancel();
    }
}
