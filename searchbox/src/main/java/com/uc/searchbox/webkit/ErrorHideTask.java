/*
 * Deferred task that hides a CommonWebView's error view and clears its hideErrorScheduled flag, so
 * that another hide can be scheduled later.
 */
package com.uc.searchbox.webkit;

import android.view.View;

class ErrorHideTask implements Runnable {

    public void run() {
        webView.errorView.setVisibility(View.GONE);
        webView.hideErrorScheduled = false;
    }

    final CommonWebView webView;

    ErrorHideTask(CommonWebView webview) {
        webView = webview;
    }
}
