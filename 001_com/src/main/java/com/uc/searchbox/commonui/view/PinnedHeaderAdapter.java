package com.uc.searchbox.commonui.view;

import android.view.View;

public interface PinnedHeaderAdapter {
    public View getItemView(int position);

    public void bindItemView(final View view, int headerPosition);
}
