/*
 * Click handler for an order row's left button: it runs the holder's leftAction, read at click
 * time so it follows the latest bind, through the row's action helper.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.view.View;

class OrderLeftButtonClickListener implements View.OnClickListener {

  final OrderItemHolder holder;

  OrderLeftButtonClickListener(OrderItemHolder holder){
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    Context ctx = v.getContext();
    this.holder.orderActionHandler.showConfirmAndAct(ctx, this.holder.leftAction,
        this.holder.adapter.fragment.getStatName());
  }
}
