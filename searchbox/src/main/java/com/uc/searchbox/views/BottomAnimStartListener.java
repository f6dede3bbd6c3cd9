/*
 * Marks MainBottomView's animationLocked flag true when the watched animator starts and false when
 * it ends. This flag is separate from animationLocked2, so two animators can each hold their own
 * lock. Cancel and repeat do nothing.
 */
package com.uc.searchbox.views;

class BottomAnimStartListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final MainBottomView bottomView;

	BottomAnimStartListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

		this.bottomView.animationLocked = true;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		this.bottomView.animationLocked = false;
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

	}
}
