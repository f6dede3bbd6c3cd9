/*
 * Animation listener for a QuickSearchPanel that, once an animation ends, clears the animations on
 * the panel's suggestion container and backdrop.
 */
package com.uc.searchbox.views;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {
	final QuickSearchPanel panel;
	
	ClearAnimationListener(QuickSearchPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		panel.suggestContainer.clearAnimation();
		panel.backdrop.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
}
