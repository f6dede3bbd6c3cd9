/*
 * Runs the fragment's queued script once a web view exists, then clears the script so the same one
 * never runs twice.
 */
package com.uc.searchbox.browser;

class PendingLoadRunnable implements Runnable {

    final WebBrowserFragment fragment;

    PendingLoadRunnable(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scriptToRun != null && fragment.mWebView != null) {
            fragment.runJavascript(fragment.scriptToRun);
            fragment.scriptToRun = null;
        }
    }
};
