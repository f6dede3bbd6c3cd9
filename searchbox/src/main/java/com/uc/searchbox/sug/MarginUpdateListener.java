/*
 * Per-frame update for the search box entry animation: copies the animated integer into the search
 * container's right margin and reapplies the layout params so the container lays out again.
 */
package com.uc.searchbox.sug;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ShowSearchBoxRunnable owner;

    MarginUpdateListener(ShowSearchBoxRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owner.fragment.searchBox.getSearchContainer().getLayoutParams();
        // The Integer cast relies on the animator being built with ofInt, as ShowSearchBoxRunnable
        // does.
        lp.rightMargin = (Integer) animation.getAnimatedValue();
        owner.fragment.searchBox.getSearchContainer().setLayoutParams(lp);
    }
}
