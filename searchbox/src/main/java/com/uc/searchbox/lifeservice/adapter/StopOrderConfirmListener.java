/*
 * OK button of the stop-order confirmation dialog; it runs the holder's toggle, which sends the
 * open-state request for the holder's service.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;

class StopOrderConfirmListener implements View.OnClickListener {
    final MyServiceViewHolder holder;

    StopOrderConfirmListener(MyServiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.toggleOrderStatus();
    }
}
