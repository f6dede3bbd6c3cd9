package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

/**
 * The retry button reloads the whole service detail.
 */
class ServiceDetailRetryClickListener implements View.OnClickListener {
  final MyServiceDetailFragment fragment;

  ServiceDetailRetryClickListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.reload();
  }
}
