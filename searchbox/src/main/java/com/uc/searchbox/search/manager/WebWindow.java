/*
 * Describes one browser window by its id, its web view and its own copy of the launch parameters.
 * getTitle uses the web view's title and falls back to the "extra.keyword" parameter when that is
 * empty. getUrl is null without a web view.
 */
package com.uc.searchbox.search.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.commonui.view.CommonWebView;

public class WebWindow {

    public int id;
    public CommonWebView webView;
    public Bundle params;

    public WebWindow(int id, CommonWebView webView, Bundle params) {
        this.id = id;
        this.webView = webView;
        this.params = new Bundle(params);
    }

    public String getTitle() {
        String title = null;
        if (webView != null) {
            title = webView.getTitle();
        }
        if (TextUtils.isEmpty(title) && params != null) {
            title = params.getString("extra.keyword");
        }
        return title;
    }

    public String getUrl() {
        String url = null;
        if (webView != null) {
            url = webView.getUrl();
        }

        return url;
    }

}
