/*
 * Takes named messages from web pages and acts on them later on the web view's UI thread. handle
 * posts each message as a WebMessageRunnable and returns true for any name. handleMessage then
 * acts only on query, which puts the q parameter into the keyword box, and on focus, which opens
 * search suggestions and records a statistics event.
 */
package com.uc.searchbox.browser;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.webkit.WebApiHandler;
import com.uc.webview.export.WebView;

import java.util.Map;

class WebMessageHandler implements WebApiHandler {
    final WebBrowserFragment fragment;

    WebMessageHandler(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handle(WebView webView, String s, Map<String, String> map) {
        webView.post(new WebMessageRunnable(this, webView, s, map));
        return true;
    }

    final void handleMessage(WebView webView, String s, Map<String, String> map) {
        if ("query".equals(s)) {
            String query = map.get("q");
            fragment.setKeywordText(query, true);
        } else if ("focus".equals(s)) {
            fragment.openSearchSuggest(7);
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Sug", "\u641c\u7d22\u7ed3\u679c\u9875\u5e95\u90e8\u641c\u7d22\u6846\u70b9\u51fb\u8fdb\u5165");
        }
    }
}
