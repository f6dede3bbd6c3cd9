package com.uc.searchbox.views;

/**
 * Redraws the bottom view on each call. postInvalidate also works off the UI thread.
 */
class BottomViewRedrawListener implements com.nineoldandroids.a.au {
	final MainBottomView bottomView;

	BottomViewRedrawListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void d(com.nineoldandroids.a.an animator) {
		this.bottomView.postInvalidate();
	}
}
