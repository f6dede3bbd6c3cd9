/*
 * Handles fetching one collected service before showing it. On success it dismisses the loading
 * dialog, opens the detail screen for that service with request code 1, and logs a stats event. On
 * error it opens the offline detail screen when the task failed with status 2008; otherwise the
 * loading dialog reports the error. Nothing happens once the fragment's activity is gone.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.util.Log;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.util.ActivityUtils;

class ServiceDetailOpenCallback extends JsonTaskCallback {

  final MyCollectServicesFregment fragment;

  ServiceDetailOpenCallback(MyCollectServicesFregment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    openServiceDetail((Service) result);
  }

  public void openServiceDetail(Service service) {
    if (!ActivityUtils.isActivityAlive(fragment.getActivity())) {
      return;
    }
    fragment.loadingDialog.dismissProgress();

    // The intent is built with the application context and the service detail title string, and
    // hosts ServiceDetailFragment.
    Intent intent = TitleBarFragmentActivity.createIntentWithName(
        fragment.getActivity().getApplicationContext(),
        fragment.getString(LifeServiceStringIds.service_detail), null,
        ServiceDetailFragment.class);
    intent.putExtra("extra.service", service);
    fragment.startActivityForResult(intent, 1);
    StatsReportHelper.onEventWithLabel(fragment.getActivity(),
        "View_ServiceDetail", "从我收藏的服务列表进入");
  }

  @Override
  public void onError(TaskError error) {
    if (!ActivityUtils.isActivityAlive(fragment.getActivity())) {
      return;
    }
    fragment.loadingDialog.dismissProgress();
    // Only a TaskException carrying status 2008 takes the offline path; any other exception or
    // status falls through to the generic error report and a debug log.
    if (error.getException() instanceof TaskException
        && ((TaskException) error.getException()).status == 2008) {
      if (!ActivityUtils.isActivityAlive(fragment.getActivity())) {
        return;
      }
      Intent intent =
          ServiceDetailFragment.newIntentWithOffline(fragment.getActivity(), null, false, true);
      fragment.startActivity(intent);
    } else {
      fragment.loadingDialog.onTaskResult(error);
      Log
          .d("我收藏的服务", "" + error.getContent());
    }
  }
}
