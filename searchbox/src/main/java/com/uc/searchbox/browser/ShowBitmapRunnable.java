/*
 * Defers saving a captured bitmap as a thumbnail under the given key until whatever thread or
 * queue runs this task.
 */
package com.uc.searchbox.browser;

import android.graphics.Bitmap;

class ShowBitmapRunnable implements Runnable {

    ShowBitmapRunnable(WebBrowserFragment fragment, Bitmap bitmap, int key) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.key = key;
    }

    final WebBrowserFragment fragment;
    final Bitmap bitmap;
    final int key;

    @Override
    public void run() {
        fragment.saveThumbnail(bitmap, key);
    }
};
