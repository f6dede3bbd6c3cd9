/*
 * Drives one row's discount countdown. Each tick writes the remaining time into the countdown
 * text; when time runs out, the row falls back to the regular price with the old price and
 * discount area hidden.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.os.CountDownTimer;
import android.view.View;

import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.engine.dto.service.Service;

class DiscountCountDownTimer extends CountDownTimer
{
    final ServiceListAdapter adapter;
    final BaseViewHolder holder;
    final Service service;

    DiscountCountDownTimer(ServiceListAdapter adapter, long millisInFuture, long countDownInterval,
            BaseViewHolder holder, Service service)
    {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
        this.service = service;
    }

    @Override public void onTick(long millisUntilFinished)
    {
        // Milliseconds become whole seconds by integer division, so 5999 ms remaining is shown as
        // 5 seconds.
        holder.countDownView.setText(DateUtils.formatDuration(millisUntilFinished / 1000));
    }

    @Override public void onFinish()
    {
        holder.currentPriceView.setText(service.servicePrice);
        holder.oldPriceView.setVisibility(View.GONE);
        holder.discountAreaView.setVisibility(View.GONE);
    }
}
