/*
 * Runs the fading part of the fly-to-menu animation. Each value from 1 down to 0 sets the image's
 * alpha and both scale axes, so the image shrinks as it fades.
 */
package com.uc.searchbox.browser;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class FlyAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FlyToMenuAnimator outer;

    FlyAlphaUpdateListener(FlyToMenuAnimator outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float alpha = (Float) valueAnimator.getAnimatedValue();
        ViewHelper.setAlpha(outer.imageView, alpha);
        ViewHelper.setScaleX(outer.imageView, alpha);
        ViewHelper.setScaleY(outer.imageView, alpha);
    }
}
