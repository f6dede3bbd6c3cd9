/*
 * Swaps MainSearchController's views around an animation. At start, suggestions are hidden and the
 * float cover stands in for the hidden main search layout. At end, the real views return and float
 * touches are unblocked. The cover is then hidden, its image is recycled and the suggest fragment
 * is hidden.
 */
package com.uc.searchbox.views;

import android.view.View;

import com.uc.searchbox.theme.BitmapRecycler;

class ExpandAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final MainSearchController panel;

	ExpandAnimatorListener(MainSearchController panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		panel.hideSuggestView();
		panel.floatCoverView.setVisibility(View.VISIBLE);
		panel.mainSearchLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		panel.floatSearchView.showAnimView();
		panel.mainSearchLayout.setVisibility(View.VISIBLE);
		panel.setFloatTouchBlocked(false);
		// isFloatVisible alone decides whether the float search layout is shown or only hidden.
		if (panel.isFloatVisible) {
			panel.floatSearchLayout.setVisibility(View.VISIBLE);
		} else {
			panel.floatSearchLayout.setVisibility(View.INVISIBLE);
		}
		// The cover is hidden before being passed to recycleImage, so it is not on screen when its
		// image is released.
		panel.floatCoverView.setVisibility(View.INVISIBLE);

		BitmapRecycler.recycleImage(panel.floatCoverView);
		panel.hideSuggestFragment();

	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

	}
}
