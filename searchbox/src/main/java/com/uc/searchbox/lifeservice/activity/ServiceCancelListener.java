/*
 * Cancel handler for ServiceListActivity's locating dialog: cancelling makes ThreadPoolManager
 * cancel the tasks owned by the activity, passing true.
 */
package com.uc.searchbox.lifeservice.activity;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ServiceCancelListener implements DialogInterface.OnCancelListener {
    final ServiceListActivity activity;

    ServiceCancelListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(activity, true);
    }
}
