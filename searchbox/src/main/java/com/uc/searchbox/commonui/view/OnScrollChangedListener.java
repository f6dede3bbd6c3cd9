/*
 * Receives CommonWebView scroll position changes, and overscrolls clamped at an edge together with
 * the requested deltas.
 */
package com.uc.searchbox.commonui.view;

import android.view.View;

public interface OnScrollChangedListener {
    public abstract void onOverScrolled(View source, int deltaX, int deltaY, boolean clampedX, boolean clampedY);

    public abstract void onScrollChanged(int l, int t, int oldl, int oldt);
}
