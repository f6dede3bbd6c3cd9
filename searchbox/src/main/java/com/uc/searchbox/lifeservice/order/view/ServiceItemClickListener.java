/*
 * Handles a tap on a service row. After filtering out too-fast repeat clicks, it marks a service
 * as selected, logs a valid-click stats event, hides the dialog and opens SendOrderFragment with
 * the conversation, the tapped service's id and title, and the dialog's source and kind values.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.fragment.SendOrderFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ServiceItemClickListener implements View.OnClickListener {
    final ServiceAdapter adapter;

    ServiceItemClickListener(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            // This flag is what makes ServiceDismissListener skip its no-click event.
            adapter.dialog.serviceSelected = true;
            StatsReportHelper.onEventWithLabel(adapter.dialog.mActivity, "View_SelectService", "服务列表有效点击数");
            // The tag is the ServiceItemHolder that ServiceAdapter.getView set and refreshed for
            // this row.
            ServiceItemHolder item = (ServiceItemHolder) v.getTag();
            adapter.dialog.hide();
            SendOrderFragment.open(adapter.dialog.mActivity, adapter.dialog.session.getConversation(), item.serviceId, item.serviceTitle, adapter.dialog.mFrom,
                    adapter.dialog.orderSource, adapter.dialog.orderKind);
        }
    }
}
