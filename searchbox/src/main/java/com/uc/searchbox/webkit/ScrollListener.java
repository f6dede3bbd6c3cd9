/*
 * Callback for view scrolling: over-scroll deltas, and child scroll offsets with top and bottom
 * flags.
 */
package com.uc.searchbox.webkit;

import android.view.View;

public interface ScrollListener {

    void onOverScroll(View v, int scrollX, int scrollY, int deltaX, int deltaY);

    void onChildScrolled(View v, int l, int t, boolean atTop, boolean atBottom);
}
