/*
 * Starts the search box entry animation: it hides the right drawable, then moves the container's
 * right margin from twice the no-border margin plus the menu size down to 0 over 100 ms.
 */
package com.uc.searchbox.sug;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.uc.searchbox.R;

class ShowSearchBoxRunnable implements Runnable {
    final SearchSuggestFragment fragment;

    ShowSearchBoxRunnable(SearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchBox.getClearableEditText().setRightDrawableAlpha(0);
        int initRightMargin = fragment.getResources().getDimensionPixelSize(R.dimen.search_box_margin_no_border_h) * 2
                + fragment.getResources().getDimensionPixelSize(R.dimen.browser_menu_size);
        // Stored on the fragment so that isAnimating sees it and onAnimationEnd can tell it apart
        // from the fade; the fragment serves as its lifecycle listener.
        fragment.enterAnimator = ValueAnimator.ofInt(initRightMargin, 0);
        fragment.enterAnimator.addListener(fragment);
        fragment.enterAnimator.addUpdateListener(new MarginUpdateListener(this));
        fragment.enterAnimator.setDuration(100);
        fragment.enterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fragment.enterAnimator.start();
    }
}
