/*
 * Cancel button of the JavaScript prompt dialog; cancelling makes the page's prompt() call return
 * null.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.webview.export.JsPromptResult;

class JsPromptCancelClickListener implements View.OnClickListener {
    final BrowserChromeClient outer;
    final JsPromptResult result;

    JsPromptCancelClickListener(BrowserChromeClient outer, JsPromptResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.cancel();
    }
}
