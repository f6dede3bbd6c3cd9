/*
 * Keeps the fragment's noLocation flag set while the list is scrolled near its end. When scrolling
 * stops there and mType is 203, it asks the fragment to retry loading.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.widget.AbsListView;

class AddressListScrollListener implements AbsListView.OnScrollListener {
    final AddressListFragment fragment;

    AddressListScrollListener(AddressListFragment addressListFragment) {
        this.fragment = addressListFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 当状态为静止的时候，也就是滚动停止的时候
            // 检测是否已经滚动到底部
            if (fragment.noLocation && fragment.mType == 203) {
                fragment.retryLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The list counts as near its end once the last visible item reaches the second-to-last
        // row. For example, with 20 items, first 15 and 4 visible gives 19 >= 19, so the flag is
        // true.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            fragment.noLocation = true;
        } else {
            fragment.noLocation = false;
        }
    }
}
