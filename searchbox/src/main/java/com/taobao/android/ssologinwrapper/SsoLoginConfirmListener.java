/*
 * Three callbacks: sign-in finished, switch to another account, and cancel.
 */
package com.taobao.android.ssologinwrapper;

public interface SsoLoginConfirmListener {
  void onFinished();

  void onChangeAccountLogin();

  void onCanceled();
}
