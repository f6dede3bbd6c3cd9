/*
 * Holds one order row's views and current order, and is the host that OrderActionHelper calls back
 * into. The adapter creates one per inflated row, fills the view fields and rewrites position and
 * order on every bind; the three listeners read the holder at click time. Action results come back
 * through onOrderUpdated and isOrderPending, which replace or remove items in the adapter.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.order.OrderActionHelper;
import com.uc.searchbox.lifeservice.order.OrderActionHost;
import com.uc.searchbox.lifeservice.order.view.SpeechView;

class OrderItemHolder implements OrderActionHost {

  final OrderListAdapter adapter;

  public RoundedImageView avatarView;
  public TextView nickView;
  public TextView statusView;
  public TextView descView;
  public TextView commentView;
  public TextView amountView;
  public View footerView;
  public View buttonArea;
  public View spaceView;
  public TextView rightButton;
  public TextView leftButton;
  public SpeechView speechPlayer;

  public int rightAction;
  public int leftAction;

  public int position;
  public Order order;
  public View.OnClickListener itemClickListener;
  public View.OnClickListener rightClickListener;
  public View.OnClickListener leftClickListener;
  public OrderActionHelper orderActionHandler;

  OrderItemHolder(OrderListAdapter adapter) {
    this.adapter = adapter;
    this.orderActionHandler = new OrderActionHelper(this);
    this.itemClickListener = new OrderItemClickListener(this);
    this.rightClickListener = new OrderRightButtonClickListener(this);
    this.leftClickListener = new OrderLeftButtonClickListener(this);

    // Joins the adapter's list so activity results and stop requests are passed on to this row's
    // helper and player.
    this.adapter.items.add(this);
  }

  @Override
  public Context getContext() {
    return this.adapter.fragment.getActivity();
  }

  @Override
  public Order getOrder() {
    return this.order;
  }

  @Override
  public boolean isOrderValid(long orderId) {
    return this.order.orderId == orderId;
  }

  @Override
  public ActivityDialogHelper getDialogHelper() {
    // When the helper is null, as after destroy or a null passed to the adapter, it is taken from
    // the fragment once and cached on the adapter.
    if (this.adapter.taskHost == null) {
      this.adapter.taskHost = adapter.fragment.getDialogHelper();
    }
    return this.adapter.taskHost;
  }

  @Override
  public Object getRequestToken() {
    return this.adapter.extra;
  }

  @Override
  public void onCancelled(int action) {
    
  }

  @Override
  public void handleFailure(int action, TaskError error) {
    
  }

  @Override
  public void startActivityForResult(Intent data, int requestCode) {
    this.adapter.fragment.startActivityForResult(data, requestCode);
  }

  @Override
  public void onOrderUpdated(Order now) {
    // A different id means the row now shows another order, as a recycled view can, so the updated
    // order is looked up and replaced only if found; otherwise the stored position is replaced
    // directly.
    if (this.order.orderId != now.orderId) {
      int index = this.adapter.indexOfItem(now);
      if (index >= 0) {
        this.adapter.replaceItemAt(index, now);
      }
    } else {
      this.adapter.replaceItemAt(position, now);
    }
  }

  @Override
  public boolean isOrderPending(Order now) {
    // Adapter type 2 keeps the order and returns false; other types remove the matching row, found
    // the same way as in onOrderUpdated, and return true.
    boolean valid = true;
    if (this.adapter.type == 2) {
      valid = false;
    } else if (this.order.orderId != now.orderId) {
      int index = this.adapter.indexOfItem(now);
      if (index >= 0) {
        this.adapter.removeItem(index);
      }
    } else {
      this.adapter.removeItem(position);
    }
    return valid;
  }
}
