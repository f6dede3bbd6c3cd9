/*
 * Turns a cancelled confirmation dialog into a failure result with a fixed reason code. The
 * wrapper reference is stored here but never read.
 */
package com.taobao.android.ssologinwrapper;

import android.content.DialogInterface;

class CancelResultListener implements DialogInterface.OnCancelListener {

  final SsoLoginResultListener listener;
  final SsoLoginWrapper wrapper;

  CancelResultListener(SsoLoginWrapper wrapper, SsoLoginResultListener listener) {
    this.wrapper = wrapper;
    this.listener = listener;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    // If the listener is null, cancelling the dialog does nothing.
    if (listener != null) {
      listener.onFailedResult("sso:cancel_clicked");
    }
  }
}
