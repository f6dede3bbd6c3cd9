/*
 * Links a page animation to fragment lifecycle callbacks: start reports the fragment visible, and
 * end clears its animatingPage flag and then reports it detached.
 */
package com.uc.searchbox.browser;

import com.nineoldandroids.animation.Animator;

class AnimatorCallbackListener implements Animator.AnimatorListener {

    AnimatorCallbackListener(WebBrowserFragment fragment, FragmentLifecycleListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    final WebBrowserFragment fragment;
    final FragmentLifecycleListener callback;

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onFragmentVisible(fragment);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared before the detach callback, so that callback already sees the
        // fragment as no longer animating.
        fragment.animatingPage = false;
        callback.onFragmentDetached(fragment);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    };

    @Override
    public void onAnimationRepeat(Animator animation) {
    };
};
