package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.uc.searchbox.lifeservice.tbfilter.FilterDataSource;
import com.uc.searchbox.lifeservice.tbfilter.FilterItem;
import com.uc.searchbox.lifeservice.tbfilter.FilterTab;

/**
 * Handles a click in the first-level list of the open tab and moves the group selection to the
 * clicked position.
 */
class GroupListItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceListFragment fragment;

    GroupListItemClickListener(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectedTab == -1) {
            return;
        }
        if (null != fragment.filterTabs) {
            FilterTab tab = fragment.filterTabs.get(fragment.selectedTab);
            if (null != tab) {
                FilterDataSource filterDataSource = tab.getSource();
                if (null != filterDataSource) {
                    // A negative index means no group is selected yet, so there is nothing to
                    // clear.
                    if (fragment.groupAdapter.getSelectedGroup() >= 0) {
                        FilterItem item = filterDataSource.getGroup(fragment.groupAdapter.getSelectedGroup());
                        if (null != item) {
                            item.setSelected(false);
                        }
                    }
                    FilterItem item = filterDataSource.getGroup(position);
                    if (null != item) {
                        item.setSelected(true);
                    }
                }
            }
        }
        // Both adapters refresh even when the null checks above skipped the selection change.
        fragment.groupAdapter.notifyDataSetChanged();
        fragment.childAdapter.notifyDataSetChanged();
        // A true result collapses the panel. This line reads filterTabs and the source with no
        // null check.
        if (fragment.filterListener != null &&
                fragment.filterListener.isSelectable(fragment.filterTabs.get(fragment.selectedTab).getSource().getGroup(position))) {
            fragment.collapseCurrentTab();
        }
    }
}
