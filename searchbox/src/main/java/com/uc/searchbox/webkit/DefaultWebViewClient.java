/*
 * Base web view client for the app's clients; it only forwards page start to the library's default
 * handling.
 */
package com.uc.searchbox.webkit;

import android.graphics.Bitmap;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }
}
