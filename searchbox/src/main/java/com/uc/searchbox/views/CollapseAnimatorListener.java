/*
 * Swaps the panel's views around one animation. At start, the float search view's anim view is
 * hidden and the float cover is shown over the now invisible main search layout. At end,
 * suggestions are shown and the cover's view animation is cleared, but the cover stays visible.
 */
package com.uc.searchbox.views;

import android.view.View;

class CollapseAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final MainSearchController panel;
	final boolean expanded;

	CollapseAnimatorListener(MainSearchController panel, boolean expanded) {
		this.panel = panel;
		this.expanded = expanded;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		panel.floatSearchView.hideAnimView();
		panel.floatCoverView.setVisibility(View.VISIBLE);
		panel.mainSearchLayout.setVisibility(View.INVISIBLE);
		// expanded true hides the float entrance view; false shows it.
		if (expanded) {
			panel.floatEntranceView.setVisibility(View.INVISIBLE);
		} else {
			panel.floatEntranceView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		panel.showSuggest();
		panel.floatCoverView.clearAnimation();
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

	}
}
