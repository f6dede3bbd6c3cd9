/*
 * Customises text selection in the UC web core. The share item is hidden, and a search on selected
 * text saves it to search history, logs a stats event and opens it in a new search window with
 * code 3 and source "submit". Returning true reports the search as handled.
 */
package com.uc.searchbox.fragments;

import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.sug.SearchSuggestHelper;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.webview.export.extension.UCExtension;

class WebViewTextSelectionClient extends UCExtension.TextSelectionClient {
    final WebViewFragment webViewFragment;

    WebViewTextSelectionClient(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    @Override
    public boolean shouldShowShareItem() {
        return false;
    }

    @Override
    public boolean onSearchClicked(String text) {
        SearchSuggestHelper.saveSearchHistory(text, webViewFragment.getActivity());
        StatsReportHelper.onEventWithLabel(webViewFragment.getActivity(), "View_Page", "浏览页滑词搜索进入");
        MultiWindowManager.getInstance().openWindow(text, webViewFragment.getActivity(),
                3, "submit");
        return true;
    }
}
