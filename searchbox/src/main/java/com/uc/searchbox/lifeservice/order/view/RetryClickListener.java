/*
 * Asks the dialog to load the service list again on click, ignoring clicks that UiUtils reports as
 * coming too soon after a previous one.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.view.View;

import com.uc.searchbox.lifeservice.util.UiUtils;

class RetryClickListener implements View.OnClickListener {
    final OrderCreateDialog dialog;

    RetryClickListener(OrderCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) dialog.loadServiceList(false);
    }
}
