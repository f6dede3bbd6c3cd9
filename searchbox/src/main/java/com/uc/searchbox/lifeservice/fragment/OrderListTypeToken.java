/*
 * Gson type token for MyOrderList, used when the cache loader parses cached JSON back into an
 * order list.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.order.MyOrderList;

class OrderListTypeToken extends TypeToken<MyOrderList> {

  final LoadOrderCacheRunnable loadTask;

  OrderListTypeToken(LoadOrderCacheRunnable task) {
    this.loadTask = task;
  }
}
