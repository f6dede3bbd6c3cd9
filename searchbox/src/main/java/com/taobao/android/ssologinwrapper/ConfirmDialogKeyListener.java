/*
 * Treats the Home key or an unknown key on the dialog as a cancel: it dismisses the dialog, calls
 * the stored cancel listener and consumes the key. Every other key returns false and gets default
 * handling.
 */
package com.taobao.android.ssologinwrapper;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmDialogKeyListener implements DialogInterface.OnKeyListener {
  final SsoLoginConfirmDialog dialog;

  ConfirmDialogKeyListener(SsoLoginConfirmDialog mDialog) {
    this.dialog = mDialog;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean consumed = false;
    if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_UNKNOWN) { 
      this.dialog.dismiss();
      // This is called directly because dismiss alone does not fire a cancel callback.
      if(this.dialog.mCancelListener != null) {
        this.dialog.mCancelListener.onCancel(dialog);
      }
      consumed = true;
    }
    return consumed;
  }
}
