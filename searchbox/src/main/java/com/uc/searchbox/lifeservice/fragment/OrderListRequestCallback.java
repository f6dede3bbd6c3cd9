/*
 * Callback for an order list request. A parsed OrderList goes straight to the fragment's
 * onDataReceived, with no null check. An error goes to both onLoadError and the loading dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.order.OrderList;

class OrderListRequestCallback extends JsonTaskCallback {

    final OrderListFragment orderListFragment;

    OrderListRequestCallback(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onSuccess(Object t) {
        onOrderListLoaded((OrderList) t);
    }

    public void onOrderListLoaded(final OrderList model) {
        orderListFragment.onDataReceived(model);
    }

    @Override
    public void onError(TaskError error) {
        orderListFragment.onLoadError(error);
        orderListFragment.loadingDialog.onTaskResult(error);
    }
}
