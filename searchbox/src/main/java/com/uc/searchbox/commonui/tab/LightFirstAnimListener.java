/*
 * Chains the light icon's selection animation. When the animation it listens to ends, it starts
 * the next one on the same tab's light icon. TitleIndicator attaches it to stage one so that stage
 * two follows.
 */
package com.uc.searchbox.commonui.tab;

import android.view.animation.Animation;

class LightFirstAnimListener implements Animation.AnimationListener {
    final Animation nextAnimation;
    final TabHolder holder;
    final TitleIndicator indicator;

    LightFirstAnimListener(TitleIndicator indicator, TabHolder holder, Animation next) {
        this.indicator = indicator;
        this.holder = holder;
        nextAnimation = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is cleared first, so the next one starts fresh.
        holder.iconLight.clearAnimation();
        holder.iconLight.startAnimation(nextAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
