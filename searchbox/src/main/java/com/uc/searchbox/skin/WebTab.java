/*
 * One browser tab: its id, web view, a private copy of its extras and related browser objects,
 * with a title fallback and teardown.
 */
package com.uc.searchbox.skin;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.browser.BrowserBase;
import com.uc.searchbox.webkit.CommonWebView;

import java.util.HashMap;

public class WebTab {
    public int id;
    public CommonWebView webView;
    private HashMap<String, BrowserBase> subTabs = new HashMap<>();
    public Bundle extras;
    private BrowserBase browserTab;
    private boolean active = true;
    private boolean loaded = false;

    public WebTab(int id, CommonWebView webView, Bundle extras) {
        this.id = id;
        this.webView = webView;
        // Copies extras, so later changes to the caller's bundle do not affect the tab.
        this.extras = new Bundle(extras);
    }

    public String getUrl() {
        return webView != null ? webView.getUrl() : null;
    }

    /**
     * Falls back to the extra.keyword extra when the page has no title yet or the view is gone.
     */
    public String getTitle() {
        String title = null;
        if (webView != null) {
            title = webView.getTitle();
        }
        if (TextUtils.isEmpty(title) && extras != null) {
            title = extras.getString("extra.keyword");
        }
        return title;
    }

    /**
     * A web view still attached to a parent is dropped without being destroyed here. In both cases
     * webView becomes null, so getUrl then returns null.
     */
    public void destroy() {
        subTabs.clear();
        browserTab = null;
        if (webView != null) {
            if (webView.getParent() == null) {
                webView.destroy();
            }
            webView = null;
        }
    }
}
