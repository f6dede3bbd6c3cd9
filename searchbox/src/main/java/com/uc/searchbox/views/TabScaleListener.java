/*
 * Sets the tab's dark and light icons to the same X and Y scale on every frame, so the pair stays
 * in step. The animator must yield Float values, or the cast fails.
 */
package com.uc.searchbox.views;

import com.nineoldandroids.view.ViewHelper;

class TabScaleListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final MainTabView tabView;

	TabScaleListener(MainTabView tab) {
		this.tabView = tab;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		ViewHelper.setScaleX(this.tabView.darkIcon, value);
		ViewHelper.setScaleY(this.tabView.darkIcon, value);
		ViewHelper.setScaleX(this.tabView.lightIcon, value);
		ViewHelper.setScaleY(this.tabView.lightIcon, value);
	}
}
