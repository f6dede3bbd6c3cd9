/*
 * Keeps MainBottomView's animationLocked2 flag raised while the watched animator runs: the flag is
 * set when the animator starts and cleared when it ends. Cancel and repeat callbacks leave the
 * flag as it is.
 */
package com.uc.searchbox.views;

class BottomAnimFlagListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final MainBottomView bottomView;

	BottomAnimFlagListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		this.bottomView.animationLocked2 = true;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		this.bottomView.animationLocked2 = false;
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

	}

}
