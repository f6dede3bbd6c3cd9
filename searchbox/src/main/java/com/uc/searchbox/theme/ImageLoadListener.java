/*
 * Connects ImageLoader callbacks to ImageSaver.saveBitmap. A finished load saves the bitmap, and a
 * failed one passes null so the user sees the failure toast. Start and cancel do nothing, so a
 * cancelled load ends without any message.
 */
package com.uc.searchbox.theme;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageSaver.saveBitmap(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageSaver.saveBitmap(null);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
