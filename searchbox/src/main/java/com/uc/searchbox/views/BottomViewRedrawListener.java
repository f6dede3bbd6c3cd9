/*
 * Requests a redraw of MainBottomView on every animator frame, using postInvalidate, which may be
 * called from any thread.
 */
package com.uc.searchbox.views;

class BottomViewRedrawListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final MainBottomView bottomView;

	BottomViewRedrawListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
		this.bottomView.postInvalidate();
	}
}
