package com.uc.searchbox.lifeservice.fragment;

import android.widget.AbsListView;

/**
 * Receives the list's scroll events after the image loader has seen them; the list needs nothing
 * more from them.
 */
class CraftScrollListener implements AbsListView.OnScrollListener {
    final RecommendCraftFragment fragment;

    CraftScrollListener(RecommendCraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
