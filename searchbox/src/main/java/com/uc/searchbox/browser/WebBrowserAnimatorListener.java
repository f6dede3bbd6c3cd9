/*
 * Clears the fragment's animatingPage flag when a page animation ends; the start, cancel and
 * repeat callbacks do nothing.
 */
package com.uc.searchbox.browser;

import com.nineoldandroids.animation.Animator;

class WebBrowserAnimatorListener implements Animator.AnimatorListener {

    final WebBrowserFragment fragment;

    WebBrowserAnimatorListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Unlike the callback-based animator listener, this one sends no lifecycle notification.
        fragment.animatingPage = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    };

    @Override
    public void onAnimationCancel(Animator animation) {
    };

    @Override
    public void onAnimationRepeat(Animator animation) {
    };
};
