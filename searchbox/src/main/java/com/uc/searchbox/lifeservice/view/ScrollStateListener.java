/*
 * Receives AbsListView scroll events and scroll state changes, matching OnScrollListener's two
 * methods.
 */
package com.uc.searchbox.lifeservice.view;

import android.widget.AbsListView;

public interface ScrollStateListener {

    public abstract void onScroll(AbsListView absListView, int i, int i2, int i3);

    public abstract void onScrollStateChanged(AbsListView absListView, int i);
}
