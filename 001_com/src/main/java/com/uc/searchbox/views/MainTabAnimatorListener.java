package com.uc.searchbox.views;

import com.nineoldandroids.animation.Animator;

/**
 * Relays one animator callback to the tab view.
 */
class MainTabAnimatorListener implements Animator.AnimatorListener {
    final MainTabView mainTabView;

    MainTabAnimatorListener(MainTabView mainTabView) {
        this.mainTabView = mainTabView;
    }

    @Override
    public void a(Animator animation) {

    }

    @Override
    public void b(Animator animation) {

    }

    /**
     * Only callback c acts. It switches the tab icons to active.
     */
    @Override
    public void c(Animator animation) {
        mainTabView.setIconsActive();
    }

    @Override
    public void d(Animator animation) {

    }
}
