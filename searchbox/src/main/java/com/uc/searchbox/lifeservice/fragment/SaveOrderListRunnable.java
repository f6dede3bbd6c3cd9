/*
 * Serializes an order list to JSON with the shared Gson and stores it under the current user's
 * order-list key, which LoadOrderCacheRunnable reads back.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.order.MyOrderList;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class SaveOrderListRunnable implements Runnable {

  final MyOrderFragment fragment;

  final MyOrderList list;

  SaveOrderListRunnable(MyOrderFragment fragment, MyOrderList list) {
    this.fragment = fragment;
    this.list = list;
  }

  public void run() {
    // The user id for the key is read when the runnable runs, not when it is constructed.
    String cacheString = GsonProvider.getGson().toJson(list);
    CacheManager.getInstance().put(
        "my_order_list" + LoginHelper.getUserId(), cacheString);
  }

}
