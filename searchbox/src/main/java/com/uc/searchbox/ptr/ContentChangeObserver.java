/*
 * Observer the fragment registers on its adapter. Each change refreshes the empty view, and an
 * empty or missing adapter makes the footer report empty data with no more pages.
 */
package com.uc.searchbox.ptr;

import android.database.DataSetObserver;

class ContentChangeObserver extends DataSetObserver {
    final PullToRefreshBaseListFragment fragment;

    ContentChangeObserver(PullToRefreshBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        fragment.updateEmptyState();
        if (fragment.adapter == null || fragment.adapter.isDataEmpty()) {
            fragment.loadMoreContainer.loadMoreFinish(true, false);
        }
    }
}
