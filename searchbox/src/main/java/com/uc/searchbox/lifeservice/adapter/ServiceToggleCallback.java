/*
 * Handles the result of a request that switches one row's service on or off. On success it flips
 * serviceOpen locally, then redraws the order button, status icon, status text and button states
 * from the new value. On error it passes the error to the loading controller. Both paths do
 * nothing when the adapter has no loading controller.
 */
package com.uc.searchbox.lifeservice.adapter;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class ServiceToggleCallback extends JsonTaskCallback<Object> {
    final MyServiceViewHolder holder;

    ServiceToggleCallback(MyServiceViewHolder myServiceViewHolder) {
        this.holder = myServiceViewHolder;
    }

    @Override
    public void onSuccess(Object data) {
        if (holder.adapter.loadingController != null) {
            holder.adapter.loadingController.hideProgress();
            // The flip must come before the redraws, since every helper below reads serviceOpen.
            holder.service.serviceOpen = !holder.service.serviceOpen;
            UserServiceAdapter.setOrderButton(holder.service, holder.actionButton);
            holder.statusIcon.setImageResource(UserServiceAdapter.getStatusIcon(holder.service));
            holder.statusText.setText(UserServiceAdapter.getStatusText(holder.service));
            holder.adapter.updateButtonsEnabled(holder.service, holder);
        }
    }

    @Override
    public void onError(TaskError error) {
        if (holder.adapter.loadingController != null) {
            holder.adapter.loadingController.hideProgress();
            holder.adapter.loadingController.onTaskResult(error);
        }
    }
}
