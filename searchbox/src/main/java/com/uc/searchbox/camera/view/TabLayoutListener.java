/*
 * Computes, once after the first layout, the drag bounds for the indicator's tab strip.
 */
package com.uc.searchbox.camera.view;

import android.view.ViewTreeObserver;

class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TabPageIndicator indicator;

    TabLayoutListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onGlobalLayout() {
        // maxScrollX puts the first tab's centre at two thirds of the width, and minScrollX puts
        // the last tab's centre at one third. Example: width 600, tabs 100, 120 and 80 give max
        // 400 - 50 = 350 and min 200 - 220 - 40 = -60.
        indicator.maxScrollX = (indicator.getWidth() * 2 / 3) - indicator.tabContainer.getChildAt(0).getWidth() / 2;
        int totalWidth = indicator.getWidth() / 3;
        for(int i = 0; i < indicator.tabContainer.getChildCount() - 1; ++i) {
            totalWidth -= indicator.tabContainer.getChildAt(i).getWidth();
        }
        indicator.minScrollX = totalWidth - indicator.tabContainer.getChildAt(indicator.tabContainer.getChildCount() - 1).getWidth() / 2;

        // Removing itself means the bounds are computed only on the first layout pass.
        indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
