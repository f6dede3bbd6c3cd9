/*
 * Eases animations out on a quintic curve, so motion starts fast and settles slowly.
 */
package com.uc.searchbox.lifeservice.view;

import android.view.animation.Interpolator;

final class DecelerateQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float f) {
        float f2 = f - 1.0f;
        // For f = 0.5: (-0.5)^5 + 1 = 0.96875; f = 0 gives 0 and f = 1 gives 1.
        return ((((f2 * f2) * f2) * f2) * f2) + 1.0f;
    }
}
