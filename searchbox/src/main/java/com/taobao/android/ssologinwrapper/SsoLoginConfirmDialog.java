/*
 * Wraps a platform dialog around a confirm view supplied by the caller; cancel and key events go
 * to listener objects built with this wrapper, and a caller's cancel listener is stored in
 * mCancelListener.
 */
package com.taobao.android.ssologinwrapper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

public class SsoLoginConfirmDialog {
  final Dialog mDialog;
  private final SsoLoginConfirmView mContentView;
  DialogInterface.OnCancelListener mCancelListener;

  public SsoLoginConfirmDialog(Context context, SsoLoginConfirmView contentView) {
    mContentView = contentView;
    mDialog = new Dialog(context);
    mDialog.setOnCancelListener(new ConfirmDialogCancelListener(this));
    mDialog.setOnKeyListener(new ConfirmDialogKeyListener(this));
  }

  public SsoLoginConfirmView getContentView() {
    return mContentView;
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    mCancelListener = listener;
  }

  public void Show() {
    // A view can have only one parent, so it is detached from any earlier parent before becoming
    // the dialog content; without this, showing it a second time would throw.
    if (mContentView.getParent() != null) {
      ((ViewGroup) mContentView.getParent()).removeView(mContentView);
    }
    mDialog.setContentView(mContentView);
    mDialog.show();
  }

  public void dismiss() {
    mDialog.dismiss();
  }
}
