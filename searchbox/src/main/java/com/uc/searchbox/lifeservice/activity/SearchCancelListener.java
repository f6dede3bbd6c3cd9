/*
 * Cancel handler for the search page's progress dialog: cancelling the dialog asks
 * ThreadPoolManager to cancel the tasks owned by the activity, passing true as the flag.
 */
package com.uc.searchbox.lifeservice.activity;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final SearchServicesActivity searchActivity;

    SearchCancelListener(SearchServicesActivity searchServicesActivity) {
        this.searchActivity = searchServicesActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(this.searchActivity, true);
    }
}
