/*
 * OK button of the alert and confirm dialog; confirming releases an alert and makes confirm()
 * return true.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.webview.export.JsResult;

class JsConfirmClickListener implements View.OnClickListener {
    final BrowserChromeClient outer;
    final JsResult result;

    JsConfirmClickListener(BrowserChromeClient outer, JsResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.confirm();
    }
}
