/*
 * Steps a PicCardView card stack through one card's animation. Start marks the view as both
 * animating and rotating. End re-enables the animated card and removes it from the stack, then
 * relayouts and clears only the rotation flag. It then reloads images and starts the next card.
 */
package com.uc.searchbox.views;

import android.view.View;
import android.view.animation.Animation;

class PicCardAnimationListener implements Animation.AnimationListener {
    final PicCardView picCardView;
    final View animatedView;

    PicCardAnimationListener(PicCardView picCardView, View animatedView) {
        this.picCardView = picCardView;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        picCardView.setRoteAnimationState(true);
        picCardView.setAnimationState(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animatedView.setEnabled(true);
        picCardView.removeView(animatedView);
        picCardView.requestLayout();
        picCardView.setRoteAnimationState(false);
        picCardView.loadImages();
        picCardView.animateNextCard();
    }
}
