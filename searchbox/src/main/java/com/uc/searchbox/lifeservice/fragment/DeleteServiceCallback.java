/*
 * Finishes a service deletion started from the detail screen. On success it hides the progress,
 * locally broadcasts the deleted service id, sets RESULT_OK and closes the activity. On error it
 * hides the progress and lets the content loader report the error.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class DeleteServiceCallback extends JsonTaskCallback<Object> {

  final ServiceDeleteClickListener owner;

  DeleteServiceCallback(ServiceDeleteClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(Object result) {
    owner.fragment.contentLoader.dismissProgress();

    Intent intent = new Intent("com.uc.action.DELTE_SERVICE");
    intent.putExtra("extra.service_id", owner.fragment.service.serviceId);
    LocalBroadcastManager.getInstance(owner.fragment.getActivity()).sendBroadcast(intent);
    // The result is set before finish so the caller receives RESULT_OK when this activity closes.
    owner.fragment.getActivity().setResult(Activity.RESULT_OK);

    owner.fragment.getActivity().finish();
  }

  @Override
  public void onError(TaskError error) {
    owner.fragment.contentLoader.dismissProgress();
    owner.fragment.contentLoader.onTaskResult(error);
  }

}
