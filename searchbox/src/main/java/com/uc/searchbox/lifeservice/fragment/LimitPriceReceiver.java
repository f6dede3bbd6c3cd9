/*
 * Applies a limited-time price announced by local broadcast to the detail screen's service, marks
 * the service as waiting for verification, and rebinds the service and provider views.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.uc.searchbox.engine.dto.service.Service;

class LimitPriceReceiver extends BroadcastReceiver {
  final MyServiceDetailFragment fragment;

  LimitPriceReceiver(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.uc.action.LIMIT_PRICE".equals(action)) {
      fragment.service.status = Service.STATUS_WAITING_VERIFICATION;
      fragment.service.discountPrice =
          intent.getStringExtra("extra.limit_price");
      fragment.service.discount = true;
      // The end time is in seconds: current milliseconds divided by 1000, plus the duration extra,
      // which defaults to 0. For example, 5,000 ms now and a duration of 60 gives 65.
      fragment.service.discountEndTime =
          System.currentTimeMillis()
              / 1000
              + intent.getLongExtra("extra.limit_duration", 0);
      View yetiLevel = fragment.getView();
      fragment.bindService(yetiLevel, fragment.service);
      fragment.bindProvider(yetiLevel, fragment.service);
    }
  }
}
