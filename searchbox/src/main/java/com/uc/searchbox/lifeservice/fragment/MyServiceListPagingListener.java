/*
 * State callback for the my-service list: selecting a tab shows the fragment's refreshing
 * indicator, and a reset calls refresh(false) on the list fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.lifeservice.view.StateCallback;

class MyServiceListPagingListener implements StateCallback {
    final MyServiceListFragment outerFragment;

    MyServiceListPagingListener(MyServiceListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }


    @Override
    public void onTabSelected(int currentItem) {
        outerFragment.showRefreshing();
    }

    @Override
    public void onReset() {
        outerFragment.refresh(false);
    }
}
