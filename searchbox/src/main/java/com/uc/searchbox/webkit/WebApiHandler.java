/*
 * Serves one registered namespace; true becomes errcode 0 and false becomes errcode 1.
 */
package com.uc.searchbox.webkit;

import com.uc.webview.export.WebView;

import java.util.Map;

public interface WebApiHandler {
    boolean handle(WebView view, String func, Map<String, String> params);
}
