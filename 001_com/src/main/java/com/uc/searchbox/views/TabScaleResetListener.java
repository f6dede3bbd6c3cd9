package com.uc.searchbox.views;

import com.nineoldandroids.b.a_2;

/**
 * Only c does work. It sets darkIcon's scale to 0 on both axes, so the icon no longer shows.
 */
class TabScaleResetListener implements com.nineoldandroids.a.b {
	final MainTabView tabView;

	TabScaleResetListener(MainTabView tab) {
		this.tabView = tab;
	}

	@Override
	public void a(com.nineoldandroids.a.a animator) {

	}

	@Override
	public void b(com.nineoldandroids.a.a animator) {

	}

	@Override
	public void c(com.nineoldandroids.a.a animator) {
		a_2.setScaleX(this.tabView.darkIcon, 0.0f);
		a_2.setScaleY(this.tabView.darkIcon, 0.0f);
	}

	@Override
	public void d(com.nineoldandroids.a.a animator) {

	}

}
