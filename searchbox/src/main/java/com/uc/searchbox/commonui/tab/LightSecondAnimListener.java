/*
 * Chains the light icon's selection animation. TitleIndicator attaches it to stage two, so when
 * that stage ends, stage three starts on the same tab's light icon.
 */
package com.uc.searchbox.commonui.tab;

import android.view.animation.Animation;

class LightSecondAnimListener implements Animation.AnimationListener {
    final Animation nextAnimation;
    final TabHolder holder;
    final TitleIndicator indicator;

    LightSecondAnimListener(TitleIndicator indicator, TabHolder holder, Animation next) {
        this.indicator = indicator;
        this.holder = holder;
        nextAnimation = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished stage is cleared first, and stage three then replaces it.
        holder.iconLight.clearAnimation();
        holder.iconLight.startAnimation(nextAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
