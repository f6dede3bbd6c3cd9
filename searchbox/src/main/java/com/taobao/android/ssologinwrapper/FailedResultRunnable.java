/*
 * When run, sends the no-account-matched failure to the listener. Posters must pass a non-null
 * listener, because run calls it without a check.
 */
package com.taobao.android.ssologinwrapper;

class FailedResultRunnable implements Runnable {

  final SsoLoginResultListener listener;
  final SsoLoginWrapper wrapper;

  FailedResultRunnable(SsoLoginWrapper wrapper, SsoLoginResultListener listener) {
    this.wrapper = wrapper;
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.onFailedResult("sso:no_acount_matched");
  }
}
