/*
 * Reads the current user's cached order list, parses it with Gson and posts it to the order
 * fragment's handler as message 101. When nothing is cached, it clears the fragment's mTag and
 * posts message 102 instead.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.order.MyOrderList;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class LoadOrderCacheRunnable implements Runnable {

  final MyOrderFragment fragment;

  LoadOrderCacheRunnable(MyOrderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {

    // The cache key is the prefix followed by the user id, so each user has a separate cached
    // list; it matches the key SaveOrderListRunnable writes.
    String cacheStr =
        new Query<String>(CacheManager.getInstance(), "my_order_list"
            + LoginHelper.getUserId()).get();
    if (!TextUtils.isEmpty(cacheStr)) {
      MyOrderList orderList = (MyOrderList) GsonProvider.getGson().fromJson(cacheStr,
          new OrderListTypeToken(this).getType());
      // Nothing is posted when the fragment has no handler.
      if (fragment.messageHandler != null) {
        Message message = fragment.messageHandler.obtainMessage(101);
        message.obj = orderList;
        fragment.messageHandler.sendMessage(message);
      }
    } else if (fragment.messageHandler != null) {// 无缓存的情况下，请求一次数据
      fragment.mTag = null;
      fragment.messageHandler.sendMessage(fragment.messageHandler.obtainMessage(102));
    }
  }
}
