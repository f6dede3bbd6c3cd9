/*
 * Turns the end of each animation this listener watches into a call to
 * PicCardView.animateNextCard, so card animations run one after another. The start, cancel and
 * repeat callbacks are ignored.
 */
package com.uc.searchbox.views;

import com.nineoldandroids.animation.Animator;

/**
 * Chains card animations for PicCardView.
 */
class PicCardAnimatorListener implements Animator.AnimatorListener {
    /**
     * Every end callback advances this same view.
     */
    final PicCardView picCardView;

    PicCardAnimatorListener(PicCardView picCardView) {
        this.picCardView = picCardView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Only callback b acts, starting the next card.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        picCardView.animateNextCard();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
