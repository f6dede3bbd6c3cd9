/*
 * When the delete progress dialog is cancelled, asks the thread pool to cancel tasks owned by the
 * delete listener's fragment, passing the true flag.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {

  final ServiceDeleteClickListener owner;

  DeleteDialogCancelListener(ServiceDeleteClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    ThreadPoolManager.getInstance().cancelOwnerTasks(owner.fragment, true);
  }

}
