/*
 * Each of the three load outcomes ends in exactly one showMessageBadge call, so the badge is
 * updated whether the load completes, fails or is cancelled; only completion supplies a bitmap,
 * and the other two pass null.
 */
package com.uc.searchbox.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the push message's picture as the toolbar's badge, or the default badge without it.
 */
class ToolbarImageListener extends SimpleImageLoadingListener {
    final WebBrowserToolbar toolbar;

    ToolbarImageListener(WebBrowserToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // loadedImage is passed on as the loader delivers it, with no check here.
        toolbar.showMessageBadge(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        toolbar.showMessageBadge(null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        toolbar.showMessageBadge(null);
    }
}
