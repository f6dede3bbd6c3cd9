/*
 * Ease-out curve f(x) = (x-1)^5 + 1, giving f(0) = 0, f(1) = 1 and f(0.5) = 0.96875, so nearly all
 * movement happens early.
 */
package com.uc.searchbox.camera.slidinguppanel;

import android.view.animation.Interpolator;

final class QuinticOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(final float input) {
        float t = input - 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
