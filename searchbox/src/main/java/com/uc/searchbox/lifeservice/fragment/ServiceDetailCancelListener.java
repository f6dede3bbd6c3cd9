/*
 * When the detail screen's progress dialog is cancelled, asks the thread pool to cancel tasks
 * owned by the service detail fragment, passing true.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ServiceDetailCancelListener implements DialogInterface.OnCancelListener {
  final MyServiceDetailFragment fragment;

  ServiceDetailCancelListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    ThreadPoolManager.getInstance().cancelOwnerTasks(fragment, true);
  }
}
