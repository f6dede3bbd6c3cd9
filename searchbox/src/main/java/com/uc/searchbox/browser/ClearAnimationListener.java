package com.uc.searchbox.browser;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {

    final WebBrowserFragment fragment;

    ClearAnimationListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        // Detaches the finished animation from contentContainerView, which must be non-null by then. Start
        // and repeat do nothing.
        fragment.contentContainerView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }
};
