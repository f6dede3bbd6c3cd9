/*
 * Moves the fragment's content container vertically to each animated value, the same as the other
 * translation updater; values must be Integer.
 */
package com.uc.searchbox.browser;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class TranslationYUpdater implements ValueAnimator.AnimatorUpdateListener {

    final WebBrowserFragment fragment;

    TranslationYUpdater(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        ViewHelper.setTranslationY(fragment.contentContainerView, offset);
    }
};
