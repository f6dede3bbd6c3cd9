/*
 * When the dialog is dismissed, marks it as not visible. If no service was picked while it was
 * shown, it also reports a stats event whose label counts closes made without a click.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.stats.StatsReportHelper;

class ServiceDismissListener implements DialogInterface.OnDismissListener {
    final OrderCreateDialog dialog;

    ServiceDismissListener(OrderCreateDialog d) {
        dialog = d;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.dialogVisible = false;
        if (!this.dialog.serviceSelected) {
            StatsReportHelper.onEventWithLabel(this.dialog.mActivity, "View_SelectService", "服务列表无点击关闭数");
        }
    }
}
