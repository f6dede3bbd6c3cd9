/*
 * Carries a bitmap loaded by BitmapLoadListener onto the UI thread and shows it in the fragment's
 * full-screen view on a white background.
 */
package com.uc.searchbox.camera.fragment;

import android.graphics.Bitmap;

class ShowBitmapRunnable implements Runnable {
    final BitmapLoadListener outer;
    final Bitmap bitmap;

    ShowBitmapRunnable(BitmapLoadListener bitmapLoadListener, Bitmap b) {
        this.outer = bitmapLoadListener;
        this.bitmap = b;
    }

    @Override
    public void run() {
        outer.fragment.showBitmap(this.bitmap, false);
    }
}
