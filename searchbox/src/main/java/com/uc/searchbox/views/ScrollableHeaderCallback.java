/*
 * Callback interface for a ScrollableHeaderLayout: lets a host decide touch interception, follow
 * child offset changes and state updates, and hear when header movement starts, ends and settles,
 * or when the header attaches.
 */
package com.uc.searchbox.views;

import android.view.View;

public interface ScrollableHeaderCallback {
    public boolean onInterceptCheck(ScrollableHeaderLayout layout, View child, View clickedView, View everything);

    public void onChildScrolled(
            View child, int newOffset, int lastOffset, boolean scrollChild,
            boolean isFlinging
    );

    public void onStateUpdate(
            int newState, boolean scrollChild, HeaderScrollState state
    );

    public void onHeaderMoveStart(ScrollableHeaderLayout layout);

    public void onHeaderMoveEnd(ScrollableHeaderLayout layout);

    public void onHeaderSettled(ScrollableHeaderLayout layout);

	public void onHeaderAttach(ScrollableHeaderLayout scrollableHeaderLayout);
}
