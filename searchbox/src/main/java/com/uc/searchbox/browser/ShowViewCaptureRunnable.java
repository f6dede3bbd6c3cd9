/*
 * Saves a captured bitmap as a thumbnail keyed by the web view's hashCode, so the key matches the
 * view instance that was captured when the task runs.
 */
package com.uc.searchbox.browser;

import android.graphics.Bitmap;

import com.uc.searchbox.webkit.CommonWebView;

class ShowViewCaptureRunnable implements Runnable {

    ShowViewCaptureRunnable(WebBrowserFragment fragment, Bitmap bitmap, CommonWebView view) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.view = view;
    }

    final WebBrowserFragment fragment;
    final CommonWebView view;
    final Bitmap bitmap;

    @Override
    public void run() {
        fragment.saveThumbnail(bitmap, view.hashCode());
    }
};
