/*
 * Handles the result of an exposure request for the detail fragment's service, working on that
 * fragment's service object, exposure button and content loader. Success and error both return at
 * once when the fragment has no activity, and otherwise dismiss the loader's progress first. Only
 * success changes the service; an error is handed to the loader's onTaskResult instead.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.theme.DensityUtils;

/**
 * Marks the service as exposed and greys the exposure text. It then broadcasts the changed service
 * and shows an explanatory dialog.
 */
class ServiceExposureCallback extends JsonTaskCallback<Object> {
  final MyServiceDetailFragment fragment;

  ServiceExposureCallback(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    // A detached fragment has no activity, so the result is ignored.
    if (fragment.getActivity() == null) {
      return;
    }
    fragment.contentLoader.dismissProgress();

    fragment.service.serviceExposure = true;
    fragment.exposeButton.setTextColor(fragment.getResources()
        .getColorStateList(ColorIds.color_state_light_gray));
    // The flag is set before broadcasting, so SERVICE_STATUS_CHANGED listeners receive the updated
    // service.
    Intent intent = new Intent("com.uc.action.SERVICE_STATUS_CHANGED");
    intent.putExtra("extra.service", fragment.service);
    // LocalBroadcastManager delivers the intent only to receivers registered inside this app's
    // process.
    LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

    CommonDialog dialog = new CommonDialog(fragment.getActivity());
    dialog.setTitle(LifeServiceStringIds.service_exposure_title);
    dialog.setMessageRes(LifeServiceStringIds.service_exposure_hint);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtils.dpToPx(20f);
    params.bottomMargin = DensityUtils.dpToPx(5f);
    // Inflating with a null parent leaves the root view without XML layout params, so the
    // full-width, wrap-height params with their top and bottom margins set the view's size inside
    // the dialog.
    View yetiLevel =
        LayoutInflater.from(fragment.getActivity()).inflate(LayoutRes.service_exposure_content,
            null);
    dialog.addContentView(yetiLevel, params);

    dialog.setPositiveButton(LifeServiceStringIds.i_known, null);
    dialog.show();
  }

  @Override
  public void onError(TaskError error) {
    // The same guard as on success: without an activity, neither progress nor error is touched.
    if (fragment.getActivity() == null) {
      return;
    }
    fragment.contentLoader.dismissProgress();
    // The error goes to the loader only after its progress has been dismissed.
    fragment.contentLoader.onTaskResult(error);
  }
}
