package com.uc.searchbox.views;

/**
 * animationLocked is set in a and cleared in b. c and d leave it as it is.
 */
class BottomAnimStartListener implements com.nineoldandroids.a.b {
	final MainBottomView bottomView;

	BottomAnimStartListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void a(com.nineoldandroids.a.a animator) {

		this.bottomView.animationLocked = true;
	}

	@Override
	public void b(com.nineoldandroids.a.a animator) {
		this.bottomView.animationLocked = false;
	}

	@Override
	public void c(com.nineoldandroids.a.a animator) {

	}

	@Override
	public void d(com.nineoldandroids.a.a animator) {

	}
}
