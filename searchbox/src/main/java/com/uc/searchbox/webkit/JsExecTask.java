/*
 * Runs a script in a web view by loading it as a javascript: URL. WebApiRouter posts this task to
 * the view, so loadUrl is called on the view's thread.
 */
package com.uc.searchbox.webkit;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.webview.export.WebView;

class JsExecTask implements Runnable {
    final WebApiRouter router;
    final String script;
    final WebView webView;

    JsExecTask(WebApiRouter router, String script, WebView webView) {
        this.router = router;
        this.script = script;
        this.webView = webView;
    }

    public void run() {
        Logger.i("WebAPI", "run js: " + this.script);
        this.webView.loadUrl("javascript:" + this.script);
    }
}
