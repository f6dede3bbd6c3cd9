package com.uc.searchbox.views;

import com.nineoldandroids.b.a_2;

/**
 * Scales countText evenly on both axes. The animator must produce Float values or the cast throws.
 */
class MessageBadgeScaleListener implements com.nineoldandroids.a.au {
	final MainActivityMessageBtn button;

	MessageBadgeScaleListener(MainActivityMessageBtn button) {
		this.button = button;
	}

	@Override
	public void d(com.nineoldandroids.a.an animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		a_2.setScaleX(button.countText, value);
		a_2.setScaleY(button.countText, value);
	}
}
