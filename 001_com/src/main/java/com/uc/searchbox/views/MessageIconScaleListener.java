package com.uc.searchbox.views;

import com.nineoldandroids.b.a_2;

/**
 * Scales strongImage evenly on both axes. The animator must produce Float values or the cast
 * throws.
 */
class MessageIconScaleListener implements com.nineoldandroids.a.au {
	final MainActivityMessageBtn button;

	MessageIconScaleListener(MainActivityMessageBtn button) {
		this.button = button;
	}

	@Override
	public void d(com.nineoldandroids.a.an animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		a_2.setScaleX(button.strongImage, value);
		a_2.setScaleY(button.strongImage, value);
	}
}
