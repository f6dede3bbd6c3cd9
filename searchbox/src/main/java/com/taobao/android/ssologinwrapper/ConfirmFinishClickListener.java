/*
 * Forwards a click to the confirm view's onFinished callback. The listener is read at click time
 * and skipped when unset.
 */
package com.taobao.android.ssologinwrapper;

import android.view.View;

class ConfirmFinishClickListener implements View.OnClickListener {
  final SsoLoginConfirmView view;

  ConfirmFinishClickListener(SsoLoginConfirmView ssoLoginConfirmView) {
    this.view = ssoLoginConfirmView;
  }

  @Override
  public void onClick(View v) {
    if (this.view.mSsoLoginConfirmListener != null) {
      this.view.mSsoLoginConfirmListener.onFinished();
    }
  }
}
