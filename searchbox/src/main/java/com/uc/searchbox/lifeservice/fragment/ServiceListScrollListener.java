/*
 * On each tick, refreshes the price shown in every visible row of the service list through the
 * fragment's adapter.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.ListView;

import com.uc.searchbox.lifeservice.util.TickHandler;

class ServiceListScrollListener extends TickHandler {

  final MyServiceListFragment fragment;

  ServiceListScrollListener(MyServiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTick() {
    ListView listView = (ListView) fragment.getListView();
    int firstVisiblePos = listView.getFirstVisiblePosition();
    int lastVisiblePos = listView.getLastVisiblePosition();
    // Child indexes start at 0 for the first visible row, so visible positions 5 to 8 map to
    // children 0 to 3.
    for (int i = 0; i <= (lastVisiblePos - firstVisiblePos); i++) {
      View listItem = listView.getChildAt(i);
      fragment.adapter.refreshPrice(listItem);
    }
  }
}
