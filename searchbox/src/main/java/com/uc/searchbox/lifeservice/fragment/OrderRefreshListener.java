/*
 * On a retry from the order screen's empty view, clears mTag and posts message 102, as the cache
 * loader does when no cache exists; fast repeat taps are skipped.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.commonui.view.EmptyRetryListener;
import com.uc.searchbox.lifeservice.util.UiUtils;

class OrderRefreshListener implements EmptyRetryListener {

  final MyOrderFragment fragment;

  OrderRefreshListener(MyOrderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRetry() {
    if (!UiUtils.isFastClick() && fragment.messageHandler != null) {
      fragment.mTag = null;
      fragment.messageHandler.sendMessage(fragment.messageHandler.obtainMessage(102));
    }

  }
}
