/*
 * Handles the result of the exposure request started from a row's expose link. On success it hides
 * the progress, marks the row's service as exposed, greys the link and shows an information
 * dialog. On failure it hides the progress and passes the error to the adapter's loading
 * controller. Both paths do nothing while the controller is null, so results that arrive after the
 * adapter's destroy are dropped.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.theme.DensityUtils;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

class ExposeRequestCallback extends JsonTaskCallback<Object> {
    final MyServiceViewHolder holder;
    final View view;

    ExposeRequestCallback(MyServiceViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        if (this.holder.adapter.loadingController != null) {
            this.holder.adapter.loadingController.hideProgress();
            // Setting the flag makes the next click on the expose link show the disabled toast
            // instead of sending another request.
            this.holder.service.serviceExposure = true;
            this.holder.exposeText.setTextColor(this.holder.exposeText.getResources().getColorStateList(ColorIds.color_state_light_gray));
            CommonDialog dialog = new CommonDialog(this.view.getContext());
            dialog.setTitle(LifeServiceStringIds.service_exposure_title);
            dialog.setMessageRes(LifeServiceStringIds.service_exposure_hint);
            // The inflated content spans the full width, with 20dp above it and 5dp below it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dpToPx(20.0F);
            params.bottomMargin = DensityUtils.dpToPx(5.0F);
            dialog.addContentView(this.holder.adapter.inflater.inflate(LayoutRes.service_exposure_content, null), params);
            dialog.setPositiveButton(LifeServiceStringIds.i_known, null);
            dialog.show();
        }
    }

    @Override
    public void onError(TaskError error) {
        if (this.holder.adapter.loadingController != null) {
            this.holder.adapter.loadingController.hideProgress();
            this.holder.adapter.loadingController.onTaskResult(error);
        }
    }
}
