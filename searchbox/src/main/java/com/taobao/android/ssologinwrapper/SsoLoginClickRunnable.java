/*
 * Posted to the main handler to pass a matched account's user info to the listener's click
 * callback. run does not null-check the listener, so posters must.
 */
package com.taobao.android.ssologinwrapper;

import com.taobao.android.sso.UserInfo;

class SsoLoginClickRunnable implements Runnable {
  final SsoLoginResultListener listener;
  final UserInfo info;
  final SsoLoginWrapper wrapper;

  SsoLoginClickRunnable(SsoLoginWrapper wrapper, SsoLoginResultListener listener, UserInfo info) {
    this.wrapper = wrapper;
    this.listener = listener;
    this.info = info;
  }

  @Override
  public void run() {
    listener.onSsoLoginClicked(info);
  }
}
