/*
 * Scales only the tab's dark icon, writing each animated Float to both axes; the light icon keeps
 * whatever scale it already has.
 */
package com.uc.searchbox.views;

import com.nineoldandroids.view.ViewHelper;

class TabScaleUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final MainTabView tabView;

	TabScaleUpdateListener(MainTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		ViewHelper.setScaleX(this.tabView.darkIcon, value);
		ViewHelper.setScaleY(this.tabView.darkIcon, value);
	}
}
