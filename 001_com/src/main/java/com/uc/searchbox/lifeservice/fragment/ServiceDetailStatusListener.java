package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.lifeservice.guide.GuideListener;

/**
 * Any guide action shows the fragment's guide view, and hintType is ignored.
 */
class ServiceDetailStatusListener implements GuideListener {

  final MyServiceDetailFragment fragment;

  ServiceDetailStatusListener(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGuideAction(int hintType) {
    fragment.showGuide(fragment.guideView);
  }
}
