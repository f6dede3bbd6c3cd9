package com.uc.searchbox.views;

import android.view.View;

/**
 * Swaps the live search layout for a cover view during the collapse. The expanded flag decides
 * whether the entrance view shows.
 */
class CollapseAnimatorListener implements com.nineoldandroids.a.b {
	final MainSearchController panel;
	final boolean expanded;

	CollapseAnimatorListener(MainSearchController panel, boolean expanded) {
		this.panel = panel;
		this.expanded = expanded;
	}

	@Override
	public void a(com.nineoldandroids.a.a animator) {
		panel.floatSearchView.onCollapseStart();
		panel.floatCoverView.setVisibility(View.VISIBLE);
		panel.mainSearchLayout.setVisibility(View.INVISIBLE);
		// The entrance view is hidden when expanded is true and shown otherwise.
		if (expanded) {
			panel.floatEntranceView.setVisibility(View.INVISIBLE);
		} else {
			panel.floatEntranceView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the suggestions and clears the cover's animation. The cover itself stays visible here.
	 */
	@Override
	public void b(com.nineoldandroids.a.a animator) {
		panel.showSuggest();
		panel.floatCoverView.clearAnimation();
	}

	@Override
	public void c(com.nineoldandroids.a.a animator) {

	}

	@Override
	public void d(com.nineoldandroids.a.a animator) {

	}
}
