/*
 * Reacts to a tap on a tab by reporting its index and then selecting it.
 */
package com.uc.searchbox.camera.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        // addTab attaches this listener only to TabView instances, so the cast holds.
        TabView tabView = (TabView) v;

        // Without a page listener, a tap is ignored, and the listener hears the index before the
        // selection changes.
        if(tabView != null && indicator.pageSelectedListener != null) {
            indicator.pageSelectedListener.onPageSelected(tabView.getIndex());
            indicator.setCurrentItem(tabView.getIndex());
        }
    }
}
