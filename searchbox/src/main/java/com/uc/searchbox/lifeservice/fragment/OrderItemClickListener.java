/*
 * Opens an order tapped in the order list and reports a stats event whose label depends on where
 * the order's link leads.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.dto.order.MyOrder;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.util.UiUtils;

class OrderItemClickListener implements View.OnClickListener {

  final MyOrderFragment fragment;

  final MyOrder order;

  OrderItemClickListener(MyOrderFragment fragment, MyOrder order) {
    this.fragment = fragment;
    this.order = order;
  }

  @Override
  public void onClick(View v) {
    if (UiUtils.isFastClick()) {
      return;
    }

    // An order without a link opens the personal order list route and is counted under the same
    // label as a link to that route.
    if (TextUtils.isEmpty(order.link)) {
      StatsReportHelper.onEventWithLabel(fragment.getActivity(),
          "View_MyOrder_Operate", "个人服务订单");
      LifeServiceApp.openUriString("/o2o/myorderlist", fragment.getActivity());
    } else {
      Uri uri = Uri.parse(order.link);

      if (uri != null) {
        // Only a link with the smss scheme and the order-list path is counted as a personal order.
        // Any other link is counted twice: once under the other-orders label and once under the
        // order's title.
        if ("smss".equals(uri.getScheme())) {
          if ("/o2o/myorderlist".equals(uri.getPath())) {
            StatsReportHelper.onEventWithLabel(fragment.getActivity(),
                "View_MyOrder_Operate", "个人服务订单");
          } else {
            StatsReportHelper.onEventWithLabel(fragment.getActivity(),
                "View_MyOrder_Operate", "其他订单");
            StatsReportHelper.onEventWithLabel(fragment.getActivity(),
                "View_MyOrder_Operate", order.title);
          }
        } else {
          StatsReportHelper.onEventWithLabel(fragment.getActivity(),
              "View_MyOrder_Operate", "其他订单");
          StatsReportHelper.onEventWithLabel(fragment.getActivity(),
              "View_MyOrder_Operate", order.title);
        }
      }

      // Every non-empty link is opened here, whatever its scheme or path.
      LifeServiceApp.openUri(uri, fragment.getActivity());
    }
  }

}
