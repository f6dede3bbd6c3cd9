/*
 * Job that runs on the background handler thread: it calls one handler for a dispatched smss: call
 * and reports the outcome through the router.
 */
package com.uc.searchbox.webkit;

import com.uc.webview.export.WebView;

import java.util.Map;

class WebApiTask implements Runnable {
    final WebApiRouter router;
    final WebApiHandler handler;
    final WebView webView;
    final String path;
    final Map params;
    final String namespace;

    WebApiTask(WebApiRouter router, WebApiHandler handler, WebView webView, String path, Map params, String namespace) {
        this.router = router;
        this.handler = handler;
        this.webView = webView;
        this.path = path;
        this.params = params;
        this.namespace = namespace;
    }

    public void run() {
        try {
            // true maps to errcode 0, false to 1, and any exception to 2, so the page gets a
            // result in every case.
            if (this.handler.handle(this.webView, this.path, this.params)) {
                this.router.sendResult(this.webView, 0, this.namespace, this.path, this.params);
            } else {
                this.router.sendResult(this.webView, 1, this.namespace, this.path, this.params);
            }
        } catch (Exception e) {
            this.router.sendResult(this.webView, 2, this.namespace, this.path, this.params);
        }
    }
}
