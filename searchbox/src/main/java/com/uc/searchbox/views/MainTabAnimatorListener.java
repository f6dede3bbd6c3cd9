/*
 * Animator listener for a MainTabView that acts only on cancellation: a cancelled animation calls
 * setIconsActive to restore the tab icons, while start, end and repeat do nothing.
 */
package com.uc.searchbox.views;

import com.nineoldandroids.animation.Animator;

class MainTabAnimatorListener implements Animator.AnimatorListener {
    final MainTabView mainTabView;

    MainTabAnimatorListener(MainTabView mainTabView) {
        this.mainTabView = mainTabView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mainTabView.setIconsActive();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
