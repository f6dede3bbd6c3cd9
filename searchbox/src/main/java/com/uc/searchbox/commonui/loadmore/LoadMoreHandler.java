package com.uc.searchbox.commonui.loadmore;

import android.view.View;

public interface LoadMoreHandler {
    /**
     * @return false to hold back a load, e.g. while another request runs
     */
    boolean canLoadMore(LoadMoreContainerBase container, View content);

    void onLoadMore(LoadMoreEvent event);
}
