/*
 * Click handler for a whole order row: it stops every speech player in the adapter, then asks the
 * row's action helper to run the order-detail action with the fragment's stats name.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.view.View;

class OrderItemClickListener implements View.OnClickListener {

  final OrderItemHolder holder;
  OrderItemClickListener(OrderItemHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    Context ctx = v.getContext();
    this.holder.adapter.onStop();
    // 212 opens the order detail
    this.holder.orderActionHandler.showConfirmAndAct(ctx, 212,
        this.holder.adapter.fragment.getStatName());
  }
}
