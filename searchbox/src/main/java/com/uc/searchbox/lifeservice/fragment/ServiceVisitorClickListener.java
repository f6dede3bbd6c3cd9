/*
 * Opens a one-to-one chat with a visitor tapped on the service detail screen, on behalf of the
 * service's provider, and logs a stats event for entering chat from the visitors list.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ServiceVisitorClickListener implements View.OnClickListener {
  final MyServiceDetailFragment fragment;

  ServiceVisitorClickListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (UiUtils.isFastClick()) {
      return;
    }
    // The view's tag must hold the visitor id as a non-null Long.
    long visitor = (Long) v.getTag();
    ImHelper.openSingleChat(fragment.getActivity(), visitor, fragment.service.serviceProvider, null);
    StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Dialogue", "从'谁看过我'进入");
  }
}
