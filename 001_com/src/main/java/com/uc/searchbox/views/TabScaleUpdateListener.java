package com.uc.searchbox.views;

import com.nineoldandroids.b.a_2;

/**
 * Scales only darkIcon, so lightIcon keeps its scale. The value must be a Float.
 */
class TabScaleUpdateListener implements com.nineoldandroids.a.au {
	final MainTabView tabView;

	TabScaleUpdateListener(MainTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void d(com.nineoldandroids.a.an animator) {
		float value = ((Float) animator.getAnimatedValue()).floatValue();
		a_2.setScaleX(this.tabView.darkIcon, value);
		a_2.setScaleY(this.tabView.darkIcon, value);
	}
}
