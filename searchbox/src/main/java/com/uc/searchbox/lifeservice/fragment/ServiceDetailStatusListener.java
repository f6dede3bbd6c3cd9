package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.lifeservice.guide.GuideListener;

/**
 * Any guide action applies for the verification of the service, and hintType is ignored.
 */
class ServiceDetailStatusListener implements GuideListener {

  final MyServiceDetailFragment fragment;

  ServiceDetailStatusListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGuideAction(int hintType) {
    fragment.applyForVerify();
  }
}
