/*
 * Back-button click handler for SearchServicesActivity: a click that UiUtils.isFastClick does not
 * flag goes to the activity's onBackPressed, and a flagged click is dropped.
 */
package com.uc.searchbox.lifeservice.activity;

import android.view.View;

import com.uc.searchbox.lifeservice.util.UiUtils;

class SearchBackClickListener implements View.OnClickListener {
    final SearchServicesActivity searchActivity;

    SearchBackClickListener(SearchServicesActivity searchServicesActivity) {
        this.searchActivity = searchServicesActivity;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            this.searchActivity.onBackPressed();
        }
    }
}
