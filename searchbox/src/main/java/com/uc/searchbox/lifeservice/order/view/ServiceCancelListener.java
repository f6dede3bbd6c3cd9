/*
 * When the dialog is cancelled, clears its loading flag and asks the thread pool to cancel the
 * tasks owned by the dialog, passing true.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ServiceCancelListener implements DialogInterface.OnCancelListener {
    final OrderCreateDialog dialog;

    ServiceCancelListener(OrderCreateDialog d) {
        dialog = d;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.isLoading = false;
        ThreadPoolManager.getInstance().cancelOwnerTasks(this.dialog, true);
    }
}
