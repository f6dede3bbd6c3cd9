/*
 * Cancels, through the shared thread pool, every task registered under the owning controller's
 * fragment whenever the dialog this listener is attached to is cancelled.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    private final SendOrderController owner;

    CancelDialogListener(SendOrderController controller) {
        owner = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(owner.fragment, true);
    }
}
