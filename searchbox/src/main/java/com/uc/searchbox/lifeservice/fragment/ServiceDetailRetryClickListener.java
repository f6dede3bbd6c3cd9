/*
 * Passes any click straight to the owning fragment's toggleServiceOpen, ignoring the clicked view,
 * and holds only the fragment reference.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

/**
 * Confirming the stop dialog stops taking orders.
 */
class ServiceDetailRetryClickListener implements View.OnClickListener {
  final MyServiceDetailFragment fragment;

  ServiceDetailRetryClickListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.toggleServiceOpen();
  }
}
