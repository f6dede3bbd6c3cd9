/*
 * Keeps the guide screen's indicator dots and skip button in step with the ViewPager. Each
 * selected page marks its own dot, and the skip button is shown only on the second page.
 */
package com.uc.searchbox.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes one indicator child per page, so child index equals page position; exactly one
        // dot ends up selected when the position is in range.
        for (int i = 0; i < activity.indicatorContainer.getChildCount(); i++) {
            if (i == position) {
                activity.indicatorContainer.getChildAt(i).setSelected(true);
            } else {
                activity.indicatorContainer.getChildAt(i).setSelected(false);
            }
        }

        // Position 1 fades the skip button in over 300 ms; any other page first stops a running
        // fade and then hides the button.
        if (position == 1) {
            activity.skipButton.setVisibility(View.VISIBLE);
            AlphaAnimation start = new AlphaAnimation(0f, 1f);
            start.setDuration(300);
            activity.skipButton.startAnimation(start);
        } else {
            activity.skipButton.clearAnimation();
            activity.skipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
