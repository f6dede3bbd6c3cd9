/*
 * Reacts to the chat-opening request started from a service row. It shows a progress dialog
 * through the owning adapter's dialog helper while the request runs and hides it afterwards.
 * Errors go to that same helper, and once an account id arrives it records two statistics events.
 */
package com.uc.searchbox.lifeservice.adapter;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.lifeservice.im.ChatLoginListener;

class ContactActionCallback implements ChatLoginListener
{
    final ServiceContactAdapter adapter;

    ContactActionCallback(ServiceContactAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override public void onRequestSent()
    {
        adapter.dialogHelper.showProgress("");
    }

    @Override public void hideLoading()
    {
        adapter.dialogHelper.dismissProgress();
    }

    @Override public Object getRequestParam()
    {
        return null;
    }

    @Override public void onAccountId(long accountId)
    {
        // The account id itself is not used here; only the two labelled events are reported,
        // against the adapter's context.
        StatsReportHelper.onEventWithLabel(adapter.mContext, "View_ServiceDetail_Operate", "联系");
        StatsReportHelper.onEventWithLabel(adapter.mContext, "View_Dialogue", "服务列表页进入");
    }

    @Override public void onError(TaskError error)
    {
        adapter.dialogHelper.showError(error);
    }
}
