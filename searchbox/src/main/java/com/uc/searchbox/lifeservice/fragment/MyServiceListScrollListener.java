/*
 * Scroll listener for the my-service list that forwards each event to the fragment's
 * pull-to-refresh listView first. It then pauses the shared ImageLoader while the list is touched
 * or flung, and resumes it when the list goes idle.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class MyServiceListScrollListener implements AbsListView.OnScrollListener {
    final MyServiceListFragment outerFragment;

    MyServiceListScrollListener(MyServiceListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The pull-to-refresh view gets every state change, whichever branch the switch takes
        // below.
        outerFragment.listView.onScrollStateChanged(view, scrollState);
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 恢复图片加载
                ImageLoader.getInstance().resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Touch scrolling and flinging both pause loading, so new images load only once
                // the list stops.
                ImageLoader.getInstance().pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.getInstance().pause();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // handleScroll runs after the list view's own onScroll and gets the index of the first
        // visible item.
        outerFragment.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        outerFragment.handleScroll(view, firstVisibleItem);
    }
}
