package com.uc.searchbox.skin;

import com.uc.webview.export.WebView;

/**
 * The web view whose login page LoginRedirectTask sends on with the service ticket.
 */
public class WebLoginHolder {

    WebView webView;
}
