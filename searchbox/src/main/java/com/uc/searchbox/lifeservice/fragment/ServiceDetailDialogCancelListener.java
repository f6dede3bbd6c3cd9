/*
 * Behaves like ServiceDetailCancelListener: on dialog cancel, asks the thread pool to cancel the
 * service detail fragment's tasks, passing the true flag.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ServiceDetailDialogCancelListener implements DialogInterface.OnCancelListener {
  final MyServiceDetailFragment fragment;

  ServiceDetailDialogCancelListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    ThreadPoolManager.getInstance().cancelOwnerTasks(fragment, true);
  }
}
