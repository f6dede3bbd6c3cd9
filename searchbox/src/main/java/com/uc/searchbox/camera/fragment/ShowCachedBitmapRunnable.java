package com.uc.searchbox.camera.fragment;

import android.graphics.Bitmap;

/**
 * Wraps a bitmap and the fragment so that showBitmap(bitmap, false) can be posted as a Runnable.
 * The bitmap is fixed at construction.
 */
class ShowCachedBitmapRunnable implements Runnable {

    final ImageSearchResultFragment fragment;
    final Bitmap bitmap;

    ShowCachedBitmapRunnable(final ImageSearchResultFragment fragment, final Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        fragment.showBitmap(bitmap, false);
    }
}
