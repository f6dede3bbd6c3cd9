/*
 * Turns a finished touch on a PageControl into a page request. Releasing in the first half of the
 * control (the left half when horizontal, the top half otherwise) asks its listener for the
 * previous page, and releasing in the second half asks for the next page. No request goes before
 * page 0 or past the last page; with 5 pages, a release on page 4 does nothing.
 */
package com.uc.searchbox.commonui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Touch listener, changes between pages
 */
class PageTouchListener implements View.OnTouchListener {

	final PageControl pageControl;

	PageTouchListener(PageControl pageControl) {
		this.pageControl = pageControl;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// With no listener attached, every event is consumed and nothing else happens.
		if (null == pageControl.pageListener)
			return true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (pageControl.getOrientation() == LinearLayout.HORIZONTAL) {
				if (event.getX() < pageControl.getWidth() / 2.0f) {
					if (pageControl.mCurrentPage > 0) {
						pageControl.pageListener.onPreviousPage();
					}
				} else {
					if (pageControl.mCurrentPage < pageControl.mNumPages - 1) {
						pageControl.pageListener.onNextPage();
					}
				}
			} else {
				if (event.getY() < pageControl.getHeight() / 2.0f) {
					if (pageControl.mCurrentPage > 0) {
						pageControl.pageListener.onPreviousPage();
					}
				} else {
					if (pageControl.mCurrentPage < pageControl.mNumPages - 1) {
						pageControl.pageListener.onNextPage();
					}
				}
			}
			// On release the method returns false, so the view's own touch handling still sees the
			// up event; all other actions return true so the gesture keeps arriving.
			return false;
		}


		return true;
	}
}
