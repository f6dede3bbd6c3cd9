/*
 * Sizes the service list's empty view once, after layout, to the fragment view's height minus the
 * user header height.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.uc.searchbox.lifeservice.DimensionIds;

class ServiceListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final MyServiceListFragment fragment;

  ServiceListLayoutListener(MyServiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGlobalLayout() {
    // The listener is removed first so the sizing runs only once, not on every later layout pass.
    fragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // For example, a 1200 px view with a 300 px header gives an empty view 900 px tall.
    int height = fragment.getView().getHeight()
        - fragment.getResources().getDimensionPixelOffset(DimensionIds.user_head_height);
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) fragment.emptyView.getLayoutParams();
    layoutParams.height = height;
    fragment.emptyView.setLayoutParams(layoutParams);
  }
}
