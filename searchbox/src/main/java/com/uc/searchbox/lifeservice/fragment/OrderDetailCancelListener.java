/*
 * Dialog cancel listener for the order detail screen. Cancelling the dialog asks the shared
 * ThreadPoolManager to cancel every task owned by the order detail fragment, with the flag set to
 * true.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class OrderDetailCancelListener implements DialogInterface.OnCancelListener {

    final OrderDetailFragment orderDetailFragment;
    OrderDetailCancelListener(OrderDetailFragment orderDetailFragment) {
        this.orderDetailFragment = orderDetailFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(orderDetailFragment, true);
    }
}
