/*
 * Click handler that collapses the list fragment's current tab.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ServiceListFragment fragment;

    RetryClickListener(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.collapseCurrentTab();
    }
}
