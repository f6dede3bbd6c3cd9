/*
 * Adapts the list's OnItemClickListener to the fragment's onItemClick, casting parent to
 * AbsListView. ensureList installs it, and the default onItemClick does nothing.
 */
package com.uc.searchbox.ptr;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final PullToRefreshBaseListFragment fragment;

    ItemClickForwarder(PullToRefreshBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        fragment.onItemClick((AbsListView) parent, v, position, id);
    }
}
