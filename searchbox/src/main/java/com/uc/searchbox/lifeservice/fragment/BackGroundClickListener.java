package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

/**
 * A tap on the dimmed background closes the open filter panel.
 */
class BackGroundClickListener implements View.OnClickListener {

    final ServiceListFragment fragment;

    BackGroundClickListener(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.collapseCurrentTab();
    }
}
