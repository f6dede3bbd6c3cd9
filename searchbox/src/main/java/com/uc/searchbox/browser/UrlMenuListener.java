/*
 * Link menu handler. Index 0 opens the stored URL in a new window, index 1 opens it in a
 * background window, and any other index is ignored.
 */
package com.uc.searchbox.browser;

import com.uc.searchbox.commonui.dialog.OnSelectListener;

class UrlMenuListener implements OnSelectListener {

    UrlMenuListener(WebBrowserFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    final WebBrowserFragment fragment;
    final String url;

    @Override
    public void onItemSelected(int index) {
        switch (index) {
            case 0: {
                fragment.openInNewWindow(url);
                break;
            }
            case 1: {
                fragment.openInBackgroundWindow(url);
                break;
            }
        }
    }
};
