/*
 * Each frame writes the animated Float to both X and Y scale of the button's countText, so the
 * count label scales evenly about its pivot.
 */
package com.uc.searchbox.views;

import com.nineoldandroids.view.ViewHelper;

class MessageRingScaleListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final MainActivityMessageBtn button;

	MessageRingScaleListener(MainActivityMessageBtn button) {
		this.button = button;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		ViewHelper.setScaleX(button.countText, value);
		ViewHelper.setScaleY(button.countText, value);
	}
}
