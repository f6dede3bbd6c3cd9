/*
 * Passes a dialog cancel on to the dialog's stored cancel listener. It then clears the inner
 * dialog's own cancel listener, so a further cancel on that dialog is not passed on.
 */
package com.taobao.android.ssologinwrapper;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
  final SsoLoginConfirmDialog dialog;

  ConfirmDialogCancelListener(SsoLoginConfirmDialog mDialog) {
    this.dialog = mDialog;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    if (this.dialog.mCancelListener != null) {
      this.dialog.mCancelListener.onCancel(dialogInterface);
    }
    this.dialog.mDialog.setOnCancelListener(null);
  }
}
