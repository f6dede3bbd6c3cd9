/*
 * Completes a service open/close toggle on the detail screen. On success it flips serviceOpen
 * locally, refreshes the action button, status icon, status text and button states, then
 * broadcasts the changed service. On error the content loader reports the error. Both paths return
 * early when the fragment has no activity.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.lifeservice.adapter.UserServiceAdapter;

class ServiceToggleCallback extends JsonTaskCallback<Object> {
  final MyServiceDetailFragment fragment;

  ServiceToggleCallback(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    if (fragment.getActivity() == null) {
      return;
    }
    fragment.contentLoader.dismissProgress();

    // The new state comes from inverting the local flag; the result object is not read.
    fragment.service.serviceOpen = !fragment.service.serviceOpen;
    UserServiceAdapter.setOrderButton(fragment.service, fragment.actionButton);
    fragment.orderStatusIcon.setImageResource(UserServiceAdapter.getStatusIcon(fragment.service));
    fragment.orderStatusText.setText(UserServiceAdapter.getStatusText(fragment.service));
    fragment.updateButtonStates(fragment.service);

    Intent intent = new Intent("com.uc.action.SERVICE_STATUS_CHANGED");
    intent.putExtra("extra.service", fragment.service);
    LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
  }

  @Override
  public void onError(TaskError error) {
    if (fragment.getActivity() == null) {
      return;
    }
    fragment.contentLoader.dismissProgress();
    fragment.contentLoader.onTaskResult(error);
  }
}
