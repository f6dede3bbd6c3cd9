/*
 * Receives the result of loading the user's collected services and passes it to the owning
 * fragment. A page of services goes to onDataReceived; an error goes to onLoadError and also to
 * the fragment's loading dialog. Results are dropped once the fragment's activity is no longer
 * alive, so views are not touched after it closes.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.util.ActivityUtils;
import com.uc.searchbox.lifeservice.im.util.DebugLog;

class CollectServicesLoadCallback extends JsonTaskCallback {

  final MyCollectServicesFregment fragment;

  CollectServicesLoadCallback(MyCollectServicesFregment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    onServicesLoaded((PageListDto<Service>) result);
  }

  public void onServicesLoaded(PageListDto<Service> services) {
    DebugLog.debug("我收藏的服务", "load success.");
    if (!ActivityUtils.isActivityAlive(fragment.getActivity())) {
      return;
    }
    fragment.onDataReceived(services);
  }

  @Override
  public void onError(TaskError error) {
    // The error may be null, in which case the log shows null instead of the error content.
    DebugLog.debug("我收藏的服务", "load failed. cause=" + (error == null ? null : error.getContent()));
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
