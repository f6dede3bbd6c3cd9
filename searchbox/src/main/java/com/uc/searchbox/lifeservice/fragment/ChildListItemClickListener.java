package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.uc.searchbox.lifeservice.tbfilter.FilterTab;

/**
 * Handles a click in the second-level list of the open tab. position indexes children of the group
 * selected in childAdapter.
 */
class ChildListItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceListFragment fragment;

    ChildListItemClickListener(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // -1 means no tab is open, so the click is ignored.
        if (fragment.selectedTab == -1) {
            return;
        }
        FilterTab.FilterLevel filterLevel = fragment.filterTabs.get(fragment.selectedTab).getLevel();
        // Two-level tabs clear every child in every group, so exactly one child stays selected.
        // Other tabs clear only the previous child in group 0.
        if (filterLevel == FilterTab.FilterLevel.GROUP_AND_CHILD ||
                filterLevel == FilterTab.FilterLevel.ICON_GROUP_AND_CHILD) {
            for (int i = 0; i < fragment.filterTabs.get(fragment.selectedTab).getSource().getGroupCount(); i++) {
                for (int j = 0; j < fragment.filterTabs.get(fragment.selectedTab).getSource().getChildrenCount(i); j++) {
                    fragment.filterTabs.get(fragment.selectedTab).getSource().getChild(i, j).setSelected(false);
                }
            }
        } else {
            fragment.filterTabs.get(fragment.selectedTab).getSource().getChild(0,fragment.childAdapter.getSelectedChild()).setSelected(false);
        }
        fragment.filterTabs.get(fragment.selectedTab).getSource().getChild(fragment.childAdapter.getSelectedGroup(), position).setSelected(true);
        fragment.childAdapter.notifyDataSetChanged();
        // A false result from the listener collapses the panel; true keeps it open.
        if (fragment.filterListener != null && !fragment.filterListener.isSelectableWith(
                fragment.filterTabs.get(fragment.selectedTab).getSource().getGroup(fragment.childAdapter.getSelectedGroup()),
                fragment.filterTabs.get(fragment.selectedTab).getSource().getChild(fragment.childAdapter.getSelectedGroup(), position))) {
            fragment.collapseCurrentTab();
        }
    }
}
