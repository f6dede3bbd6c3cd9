/*
 * Holds one page message with its web view and parameters so WebMessageHandler.handleMessage can
 * run it later from the web view's message queue.
 */
package com.uc.searchbox.browser;

import com.uc.webview.export.WebView;

import java.util.Map;

class WebMessageRunnable implements Runnable {
    final WebMessageHandler outer;
    final WebView view;
    final String message;
    final Map params;

    WebMessageRunnable(WebMessageHandler outer, WebView view, String message, Map params) {
        this.outer = outer;
        this.view = view;
        this.message = message;
        this.params = params;
    }

    @Override
    public void run() {
        outer.handleMessage(view, message, params);
    }
}
