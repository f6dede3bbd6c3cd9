/*
 * Animation listener for a QuickSearchPanel that, when the animation ends, hides the suggestion
 * fragment, sets the panel container to GONE and clears the animations left on both views.
 */
package com.uc.searchbox.views;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final QuickSearchPanel panel;
	
	HideAnimationListener(QuickSearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		panel.hideSuggestWindow();
		panel.mContainer.setVisibility(View.GONE);
		panel.suggestContainer.clearAnimation();
		panel.backdrop.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
}
