package com.ali.user.mobile.webview;

import android.net.Uri;

/**
 * Tells the gateway pages' commands to the app (a query with "_ap_action", "action" or "setNick")
 * from plain links.
 */
public class WebViewUrlHelper {

    public boolean checkWebviewBridge(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() && (uri.getQueryParameter("_ap_action") != null
                || uri.getQueryParameter("action") != null || uri.getQueryParameter("setNick") != null);
    }
}
