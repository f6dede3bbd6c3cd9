/*
 * Chrome client that copies each page title reported by the web engine into the CommonWebView
 * through setTitle, after the default handling has run.
 */
package com.uc.searchbox.webkit;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class TitleChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        CommonWebView webView = (CommonWebView) view;
        webView.setTitle(title);
    }
}
