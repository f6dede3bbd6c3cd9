/*
 * Completes a limit-price request. Both outcomes first dismiss the fragment's progress dialog. On
 * success, a local broadcast carries the service id, the entered price and the selected duration,
 * and then the fragment closes with a slide-out animation. On error, the dialog shows the error
 * instead.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class LimitPriceRequestCallback extends JsonTaskCallback<Object> {
    final LimitPriceFragment fragment;
    final String price;

    LimitPriceRequestCallback(LimitPriceFragment fragment, String price) {
        this.fragment = fragment;
        this.price = price;
    }

    @Override
    public void onSuccess(Object object) {
        this.fragment.loadingDialog.dismissProgress();
        Intent intent = new Intent("com.uc.action.LIMIT_PRICE");
        // The service id is read from the fragment's arguments, so the fragment must have been
        // started with an arguments bundle.
        intent.putExtra("extra.service_id", this.fragment.getArguments().getString("extra.service_id"));
        intent.putExtra("extra.limit_price", this.price);
        intent.putExtra("extra.limit_duration", this.fragment.selectedDuration);
        LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(intent);
        this.fragment.finishWithAnimation("anim_hold", "anim_slide_bottom_out");
    }

    @Override
    public void onError(TaskError error) {
        this.fragment.loadingDialog.dismissProgress();
        this.fragment.loadingDialog.showError(error);
    }
}
