/*
 * Starts deleting the shown service. It shows a cancellable waiting progress whose cancel stops
 * the fragment's tasks, then creates a delete task for the service id, with DeleteServiceCallback
 * handling the outcome, and calls deliverResult with the fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.engine.request3.ServiceDeleteTask;

class ServiceDeleteClickListener implements View.OnClickListener {

  final MyServiceDetailFragment fragment;

  ServiceDeleteClickListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.contentLoader.showWaitingProgress(true, new DeleteDialogCancelListener(this));

    ServiceDeleteTask task = new ServiceDeleteTask(fragment.service.serviceId, new DeleteServiceCallback(this));
    task.deliverResult(fragment);
  }

}
