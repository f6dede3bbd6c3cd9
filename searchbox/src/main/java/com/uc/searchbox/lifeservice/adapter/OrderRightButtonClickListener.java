/*
 * Click handler for an order row's right button: it runs the holder's rightAction, read at click
 * time so it follows the latest bind, through the row's action helper.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.view.View;

class OrderRightButtonClickListener implements View.OnClickListener {

  final OrderItemHolder holder;
  OrderRightButtonClickListener(OrderItemHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    Context ctx = v.getContext();
    this.holder.orderActionHandler.showConfirmAndAct(ctx, this.holder.rightAction,
        this.holder.adapter.fragment.getStatName());
  }
}
