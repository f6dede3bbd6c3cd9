package com.uc.searchbox.commonui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client set by CommonWebView; it adds no behaviour beyond the base class.
 */
public class DefaultWebChromeClient extends WebChromeClient {
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
