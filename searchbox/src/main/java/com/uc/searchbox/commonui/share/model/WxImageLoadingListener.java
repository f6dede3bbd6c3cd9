/*
 * Image loader callback that gives the listener one built share model for each load outcome. That
 * model holds the loaded bitmap on success and null on failure or cancel, each with the request
 * code given at construction.
 */
package com.uc.searchbox.commonui.share.model;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.searchbox.commonui.share.ShareActionListener;

/**
 * Builds the WeChat message once its thumbnail has loaded; without one the message gets the
 * default thumbnail.
 */
class WxImageLoadingListener implements ImageLoadingListener {
    final WxShareModel model;
    final ShareActionListener listener;
    final int requestCode;

    WxImageLoadingListener(WxShareModel model, ShareActionListener listener, int requestCode) {
        this.model = model;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        listener.onResult(model.getBuildShareModel(requestCode, null));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        listener.onResult(model.getBuildShareModel(requestCode, loadedImage));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancel counts as a failure, so the listener still gets a result; the fail reason
        // passed is null.
        onLoadingFailed(imageUri, view, null);
    }
}
