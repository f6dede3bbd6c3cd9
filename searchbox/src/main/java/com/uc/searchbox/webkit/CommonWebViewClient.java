/*
 * Web view client that drives a CommonWebView's loading state. On a page's first start it hides
 * any error view and clears the title, and it marks both load start and load finish. On an error
 * it shows the error view and reports a stats event. URL navigation is handed to a WebApiRouter.
 * The pageStarted and clearHistoryPending flags, together with the router's contents, are what the
 * copy constructor and copyFrom carry over to another client.
 */
package com.uc.searchbox.webkit;

import android.graphics.Bitmap;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class CommonWebViewClient extends DefaultWebViewClient {

    public CommonWebViewClient() {
        urlHandler = new WebApiRouter();
    }

    public WebApiRouter getUrlHandler() {
        return urlHandler;
    }

    /**
     * The new client gets its own router from this(), which is then filled from the source router.
     */
    public CommonWebViewClient(CommonWebViewClient src) {
        this();
        pageStarted = src.pageStarted;
        clearHistoryPending = src.clearHistoryPending;
        urlHandler.copyFrom(src.urlHandler);
    }

    public void copyFrom(CommonWebViewClient src) {
        if (src != null) {
            pageStarted = src.pageStarted;
            clearHistoryPending = src.clearHistoryPending;
            urlHandler.copyFrom(src.urlHandler);
        } else {
            pageStarted = false;
            clearHistoryPending = false;
            urlHandler.clear();
        }
    }

    public void onPageStarted(WebView webview, String url, Bitmap favIcon) {
        super.onPageStarted(webview, url, favIcon);
        CommonWebView commonWebView = (CommonWebView) webview;

        // pageStarted is cleared only in onPageFinished, so a second start before a finish skips
        // the error hide and the title reset. onLoadStarted still runs on every start.
        if (!pageStarted) {
            pageStarted = true;
            if (commonWebView.hasErrorViewVisible()) {
                commonWebView.hideErrorView();
            }
            commonWebView.setTitle(null);
        }
        commonWebView.onLoadStarted();
    }

    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        pageStarted = false;
        ((CommonWebView) webview).onLoadFinished();
        // The pending history clear runs once after the page finishes, and then the flag is
        // dropped.
        if (clearHistoryPending) {
            clearHistoryPending = false;
            webview.clearHistory();
        }
    }

    public void onLoadResource(WebView webview, String url) {
        super.onLoadResource(webview, url);
        // History is also cleared on each resource load; the flag stays set until onPageFinished.
        if (clearHistoryPending) {
            webview.clearHistory();
        }
    }

    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        CommonWebView commonWebView = (CommonWebView) webview;
        // The error view is shown before the base handler runs, and onLoadFinished then marks the
        // load as ended.
        commonWebView.showErrorView();
        super.onReceivedError(webview, errorCode, description, failingUrl);
        commonWebView.onLoadFinished();

        // The stats event carries the error code, the description and the failing URL under the
        // keys code, reason and url.
        Map<String, String> data = new HashMap<>();
        data.put("code", String.valueOf(errorCode));
        data.put("reason", description);
        data.put("url", failingUrl);
        StatsReportHelper.onEventWithMap(webview.getContext(), "View_ErrorPage", data);
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A true result from the router means it took the URL, and the web view does not load it.
        return urlHandler.dispatchUrl(webView, url);
    }

    private boolean pageStarted;
    private boolean clearHistoryPending;
    protected WebApiRouter urlHandler;
}
