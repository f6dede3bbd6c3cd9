/*
 * Centres one tab of a TabPageIndicator by shifting its tab strip, and is posted to run once the
 * tabs have widths.
 */
package com.uc.searchbox.camera.view;

import com.nineoldandroids.view.ViewHelper;

class ScrollToTabRunnable implements Runnable {
    final TabPageIndicator indicator;
    final int position;

    ScrollToTabRunnable(TabPageIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void run() {
        // Shifts the strip so the tab's centre lands at the indicator's centre. Example: width
        // 600, tabs 100 and 120, position 1 gives 300 - 100 - 60 = 140.
        int targetScrollX = indicator.getWidth() / 2;
        for(int i = 0; i < position; ++i) {
            targetScrollX -= indicator.tabContainer.getChildAt(i).getWidth();
        }
        targetScrollX -= indicator.tabContainer.getChildAt(position).getWidth() / 2;
        ViewHelper.setX(indicator.tabContainer, targetScrollX);
        // Clearing the field stops onAttachedToWindow from posting an already finished scroll
        // again.
        indicator.scrollRunnable = null;
    }
}
