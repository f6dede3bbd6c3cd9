/*
 * Moves the pinned search box to each animated Y value and hides it once the value reaches the
 * negative hide offset.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class HideOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    HideOffsetUpdater(WebBrowserFragment fragment, int hideOffset) {
        this.fragment = fragment;
        this.hideOffset = hideOffset;
    }

    final WebBrowserFragment fragment;
    final int hideOffset;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        ViewHelper.setY(fragment.pinnedSearchBox, value);

        // The check uses exact equality. For example, a hideOffset of 120 hides the box only at
        // -120, so the animator's end value must be exactly that number.
        if (value == -hideOffset) {
            fragment.pinnedSearchBox.setVisibility(View.INVISIBLE);
        }
    }
};
