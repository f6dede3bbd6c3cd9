/*
 * Forwards the server's order list result to the order fragment's handler. A loaded list goes as
 * message 103 and an error as message 104, each carried in the message's obj. Nothing is posted
 * when the fragment has no handler, so a result arriving then is dropped.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Message;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.order.MyOrderList;

class OrderListCallback extends JsonTaskCallback {

  final MyOrderFragment fragment;

  OrderListCallback(MyOrderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    onOrderListLoaded((MyOrderList) result);
  }

  public void onOrderListLoaded(MyOrderList orderList) {
    if (fragment.messageHandler != null) {
      Message message =
          fragment.messageHandler.obtainMessage(103);
      message.obj = orderList;
      fragment.messageHandler.sendMessage(message);
    }
  }

  @Override
  public void onError(TaskError error) {
    if (fragment.messageHandler != null) {
      Message message = fragment.messageHandler.obtainMessage(104);
      message.obj = error;
      fragment.messageHandler.sendMessage(message);
    }
  }

}
