/*
 * Gives OrderActionHelper the order, request token, dialogs and screen launching, and receives its
 * updates, failures and cancellations.
 */
package com.uc.searchbox.lifeservice.order;

import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.engine.dto.order.Order;

public interface OrderActionHost {

  public void onCancelled(int actionId);

  public void onOrderUpdated(Order order);

  /**
   * Checked with ids from activity results and message events before an order is applied or
   * refreshed.
   */
  public boolean isOrderValid(long lastOrderId);

  public boolean isOrderPending(Order order);

  public void handleFailure(int actionId, TaskError error);

  public Context getContext();

  public void startActivityForResult(Intent intent, int requestCode);

  public Order getOrder();

  public Object getRequestToken();

  public ActivityDialogHelper getDialogHelper();
}
