/*
 * Runs after the fly animation ends: it removes the flying image from its parent, then shows the
 * fragment's download toast.
 */
package com.uc.searchbox.browser;

import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
    final FlyAnimatorListener outer;

    RemoveViewRunnable(FlyAnimatorListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ((ViewGroup) outer.outer.imageView.getParent()).removeView(outer.outer.imageView);
        outer.outer.fragment.showDownloadToast();
    }
}
