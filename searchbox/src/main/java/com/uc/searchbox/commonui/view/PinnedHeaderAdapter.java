/*
 * Implementers return a header View by position and refresh a given View for a header position.
 */
package com.uc.searchbox.commonui.view;

import android.view.View;

public interface PinnedHeaderAdapter {
    public View getPinnedHeader(int position);

    public void updatePinnedHeader(final View view, int headerPosition);
}
