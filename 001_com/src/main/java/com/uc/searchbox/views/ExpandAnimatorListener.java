package com.uc.searchbox.views;

import android.view.View;

import com.uc.searchbox.theme.BitmapRecycler;

/**
 * Hides the suggestions and shows the cover while animating. Afterwards it restores the main
 * layout and releases the cover.
 */
class ExpandAnimatorListener implements com.nineoldandroids.a.b {
	final MainSearchController panel;

	ExpandAnimatorListener(MainSearchController panel) {
		this.panel = panel;
	}

	@Override
	public void a(com.nineoldandroids.a.a animator) {
		panel.hideSuggestView();
		panel.floatCoverView.setVisibility(View.VISIBLE);
		panel.mainSearchLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void b(com.nineoldandroids.a.a animator) {
		panel.floatSearchView.onExpandEnd();
		panel.mainSearchLayout.setVisibility(View.VISIBLE);
		// Touches on the float view are unblocked only once the main layout is visible again.
		panel.setFloatTouchBlocked(false);
		if (panel.isFloatVisible) {
			panel.floatSearchLayout.setVisibility(View.VISIBLE);
		} else {
			panel.floatSearchLayout.setVisibility(View.INVISIBLE);
		}
		// The cover is hidden before its image is recycled, so it is never drawn with a released
		// bitmap.
		panel.floatCoverView.setVisibility(View.INVISIBLE);

		BitmapRecycler.recycleImage(panel.floatCoverView);
		panel.hideSuggestFragment();

	}

	@Override
	public void c(com.nineoldandroids.a.a animator) {

	}

	@Override
	public void d(com.nineoldandroids.a.a animator) {

	}
}
