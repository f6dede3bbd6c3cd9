/*
 * ChatLoginListener for the order detail screen that routes each chat login step back to the
 * fragment. A sent request refreshes the order data. hideLoading and onError go to the fragment's
 * loading dialog. The fragment itself is the request parameter, and a received account id only
 * logs a stats event.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.lifeservice.im.ChatLoginListener;

class OrderDetailImCallback implements ChatLoginListener {

    final OrderDetailFragment orderDetailFragment;

    OrderDetailImCallback(OrderDetailFragment orderDetailFragment) {
        this.orderDetailFragment = orderDetailFragment;
    }

    @Override
    public void onRequestSent() {
        orderDetailFragment.refreshData();
    }

    @Override
    public void hideLoading() {
        orderDetailFragment.loadingDialog.dismissProgress();
    }

    @Override
    public Object getRequestParam() {
        return orderDetailFragment;
    }

    @Override
    public void onAccountId(long accountId) {
        // The account id is not read; only the event is recorded.
        StatsReportHelper.onEventWithLabel(orderDetailFragment.getActivity(), "View_Dialogue", "从订单详情进入");
    }

    @Override
    public void onError(TaskError error) {
        orderDetailFragment.loadingDialog.onTaskResult(error);
    }
}
