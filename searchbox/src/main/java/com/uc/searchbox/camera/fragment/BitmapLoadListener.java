/*
 * Receives the outcome of an image load started by ImageSearchResultFragment.openImg. When a load
 * completes while the fragment is still attached, it posts the bitmap to the UI thread to be
 * shown; start, failure and cancel do nothing.
 */
package com.uc.searchbox.camera.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BitmapLoadListener implements ImageLoadingListener {
    final ImageSearchResultFragment fragment;

    BitmapLoadListener(ImageSearchResultFragment imageSearchResultFragment) {
        this.fragment = imageSearchResultFragment;
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        // The isAdded check keeps getActivity from returning null after the fragment detaches.
        if (fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(new ShowBitmapRunnable(this, arg2));
        }
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }
}
