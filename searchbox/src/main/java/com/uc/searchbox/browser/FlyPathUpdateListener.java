/*
 * Moves the flying image along the parabola that FlyToMenuAnimator computed: each animated x gives
 * y as quadA times x squared, plus linearB times x, plus constantC.
 */
package com.uc.searchbox.browser;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class FlyPathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FlyToMenuAnimator outer;
    final float quadA;
    final float linearB;
    final float constantC;
    final float halfWidth;

    FlyPathUpdateListener(FlyToMenuAnimator outer, float quadA, float linearB, float constantC, float halfWidth) {
        this.outer = outer;
        this.quadA = quadA;
        this.linearB = linearB;
        this.constantC = constantC;
        this.halfWidth = halfWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float x = (Float) valueAnimator.getAnimatedValue();
        float y = this.quadA * x * x + this.linearB * x + this.constantC;
        // halfWidth is taken off both coordinates, so the path is followed by the image's center
        // rather than its top-left corner.
        ViewHelper.setX(outer.imageView, x - this.halfWidth);
        ViewHelper.setY(outer.imageView, y - this.halfWidth);
    }
}
