/*
 * Cancel button of the alert and confirm dialog; cancelling makes the page's confirm() return
 * false.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.webview.export.JsResult;

class JsCancelClickListener implements View.OnClickListener {
    final BrowserChromeClient outer;
    final JsResult result;

    JsCancelClickListener(BrowserChromeClient outer, JsResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.cancel();
    }
}
