/*
 * When the dialog this listener is attached to is cancelled, it cancels the thread-pool tasks
 * owned by the limit-price fragment, passing true as the second argument.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class LimitPriceCancelListener implements DialogInterface.OnCancelListener {
    final LimitPriceFragment fragment;

    LimitPriceCancelListener(LimitPriceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(this.fragment, true);
    }
}
