package com.uc.searchbox.views;

/**
 * animationLocked2 is set in a and cleared in b. c and d leave it as it is.
 */
class BottomAnimFlagListener implements com.nineoldandroids.a.b {
	final MainBottomView bottomView;

	BottomAnimFlagListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void a(com.nineoldandroids.a.a animator) {
		this.bottomView.animationLocked2 = true;
	}

	@Override
	public void b(com.nineoldandroids.a.a animator) {
		this.bottomView.animationLocked2 = false;
	}

	@Override
	public void c(com.nineoldandroids.a.a animator) {

	}

	@Override
	public void d(com.nineoldandroids.a.a animator) {

	}

}
