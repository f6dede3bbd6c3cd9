/*
 * When the progress dialog is cancelled, the thread pool is asked to cancel tasks under the same
 * owner string that the holder passes to deliverResult.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ExposureCancelListener implements DialogInterface.OnCancelListener {
    final MyServiceViewHolder holder;

    ExposureCancelListener(MyServiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks("UserServiceListAdapter", true);
    }
}
