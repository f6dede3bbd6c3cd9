package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

/**
 * Tapping the open tab collapses it; tapping another tab switches the panel to that tab.
 */
class TabClickListener implements View.OnClickListener {

    final ServiceListFragment fragment;

    TabClickListener(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With a single tab, the view tag is never read and the index is always 0.
        if (fragment.filterTabs.size() == 1) {
            if (fragment.selectedTab == 0) {
                fragment.collapseCurrentTab();
            } else {
                fragment.selectedTab = 0;
                fragment.animateTabArrow(fragment.selectedTab, false);
                fragment.showTabPanel(fragment.selectedTab);
                fragment.showBackground();
                if (fragment.filterListener != null) {
                    fragment.filterListener.onFilterTagChanged(fragment.filterTabs.get(0).getTag());
                }
            }
        } else {
            // Each tab view's tag must be its Integer index; a null tag throws on unboxing.
            if (fragment.selectedTab == (Integer) v.getTag()) {
                fragment.collapseCurrentTab();
            } else {
                // When switching from another tab, only that tab's style is reset. The background
                // is shown only when no tab was open (-1).
                if (fragment.selectedTab >= 0) {
                    fragment.resetTabStyle(fragment.selectedTab);
                } else {
                    fragment.showBackground();
                }
                fragment.selectedTab = (Integer) v.getTag();
                fragment.animateTabArrow(fragment.selectedTab, true);
                fragment.showTabPanel(fragment.selectedTab);
                if (fragment.filterListener != null) {
                    fragment.filterListener.onFilterTagChanged(fragment.filterTabs.get(fragment.selectedTab).getTag());
                }
            }
        }
    }
}
