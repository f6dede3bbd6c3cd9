/*
 * Applies each animated value as the Y translation of the fragment's content container; the
 * animator must emit Integer values or the cast fails.
 */
package com.uc.searchbox.browser;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class TranslationYAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final WebBrowserFragment fragment;

    TranslationYAnimatorUpdater(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        ViewHelper.setTranslationY(fragment.contentContainerView, offset);
    }
};
