/*
 * Opens a one-to-one chat with a collector tapped on the service detail screen, on behalf of the
 * service's provider, and logs a stats event for entering chat from the collectors list.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ServiceCollectorClickListener implements View.OnClickListener {
  final MyServiceDetailFragment fragment;

  ServiceCollectorClickListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (UiUtils.isFastClick()) {
      return;
    }
    // The view's tag must hold the collector's id as a non-null Long for this unboxing to succeed.
    long collector = (Long) v.getTag();
    ImHelper.openSingleChat(fragment.getActivity(), collector, fragment.service.serviceProvider, null);
    StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Dialogue", "从'谁收藏过我'进入");
  }
}
