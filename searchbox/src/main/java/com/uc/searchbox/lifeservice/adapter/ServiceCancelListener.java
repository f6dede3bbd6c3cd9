/*
 * Cancelling the dialog cancels the thread-pool tasks owned by the "UserServiceListAdapter" tag,
 * so work started under that tag is dropped when the user backs out.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ServiceCancelListener implements DialogInterface.OnCancelListener {
    final MyServiceViewHolder holder;

    ServiceCancelListener(MyServiceViewHolder myServiceViewHolder) {
        this.holder = myServiceViewHolder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks("UserServiceListAdapter", true);
    }
}
