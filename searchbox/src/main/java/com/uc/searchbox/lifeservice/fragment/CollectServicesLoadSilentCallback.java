/*
 * Handles a load of the user's collected services like CollectServicesLoadCallback but logs
 * nothing. A page of services goes to the fragment's onDataReceived, and an error goes to
 * onLoadError and the loading dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.util.ActivityUtils;

class CollectServicesLoadSilentCallback extends JsonTaskCallback {

  final MyCollectServicesFregment fragment;

  CollectServicesLoadSilentCallback(MyCollectServicesFregment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    onServicesLoadedSilently((PageListDto<Service>) result);
  }

  public void onServicesLoadedSilently(PageListDto<Service> services) {
    // Checked first so that a result arriving after the activity is gone does not update the
    // fragment.
    if (!ActivityUtils.isActivityAlive(fragment.getActivity())) {
      return;
    }
    fragment.onDataReceived(services);
  }

  @Override
  public void onError(TaskError error) {
    if (!ActivityUtils.isActivityAlive(fragment.getActivity())) {
      return;
    }
    fragment.onLoadError(error);
    fragment.loadingDialog.onTaskResult(error);
  }

  @Override
  public void onFinish() {
    super.onFinish();
  }
}
