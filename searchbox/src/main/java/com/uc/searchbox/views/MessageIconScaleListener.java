/*
 * Applies each animated Float to both scale axes of the button's strongImage, keeping it uniformly
 * scaled. A non-Float animated value would fail the cast.
 */
package com.uc.searchbox.views;

import com.nineoldandroids.view.ViewHelper;

class MessageIconScaleListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final MainActivityMessageBtn button;

	MessageIconScaleListener(MainActivityMessageBtn button) {
		this.button = button;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		ViewHelper.setScaleX(button.strongImage, value);
		ViewHelper.setScaleY(button.strongImage, value);
	}
}
