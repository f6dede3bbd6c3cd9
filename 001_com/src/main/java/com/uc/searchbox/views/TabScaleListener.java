package com.uc.searchbox.views;

import com.nineoldandroids.b.a_2;

/**
 * Scales darkIcon and lightIcon by the same Float value so the two stay aligned.
 */
class TabScaleListener implements com.nineoldandroids.a.au {
	final MainTabView tabView;

	TabScaleListener(MainTabView tab) {
		this.tabView = tab;
	}

	@Override
	public void d(com.nineoldandroids.a.an animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		a_2.setScaleX(this.tabView.darkIcon, value);
		a_2.setScaleY(this.tabView.darkIcon, value);
		a_2.setScaleX(this.tabView.lightIcon, value);
		a_2.setScaleY(this.tabView.lightIcon, value);
	}
}
