/*
 * Reacts only when the watched tab animation is cancelled: the dark icon is then scaled to zero on
 * both axes, and the light icon keeps its current scale. Start, end and repeat do nothing.
 */
package com.uc.searchbox.views;

import com.nineoldandroids.view.ViewHelper;

class TabScaleResetListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final MainTabView tabView;

	TabScaleResetListener(MainTabView tab) {
		this.tabView = tab;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
		ViewHelper.setScaleX(this.tabView.darkIcon, 0.0f);
		ViewHelper.setScaleY(this.tabView.darkIcon, 0.0f);
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

	}

}
