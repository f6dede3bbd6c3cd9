/*
 * When the dialog is cancelled, this asks ThreadPoolManager to cancel the tasks owned by the
 * subscribe fragment, passing true to cancelOwnerTasks.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ServiceSubscribeCancelListener implements DialogInterface.OnCancelListener {
    final ServiceSubscribeFragment fragment;

    ServiceSubscribeCancelListener(ServiceSubscribeFragment serviceSubscribeFragment) {
        this.fragment = serviceSubscribeFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(fragment, true);
    }
}
