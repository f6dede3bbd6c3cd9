package com.uc.searchbox.views;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Grows the new message badge into view once it is laid out.
 */
class ToolbarIntroRunnable implements Runnable {
    final WebBrowserToolbar toolbar;
    final View icon;

    ToolbarIntroRunnable(WebBrowserToolbar toolbar, View icon) {
        this.toolbar = toolbar;
        this.icon = icon;
    }

    @Override
    public void run() {
        toolbar.messageShown = true;
        ViewPropertyAnimator.animate(icon).scaleX(1.0f).scaleY(1.0f).setDuration(300);
    }
}
