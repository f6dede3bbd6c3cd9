/*
 * Translates the ViewPager's wrapper positions into real ones for the listener stored on
 * LoopViewPager, and moves the pager off a boundary page once it has settled there. It reads the
 * pager's wrapper and listener fields on every callback.
 */
package com.uc.searchbox.commonui.banner.widget.LoopViewPager;

import android.support.v4.view.ViewPager;

/**
 * Forwards page callbacks to the user's listener with real positions and jumps
 * from the fake boundary pages to the matching real pages.
 */
class PageChangeForwarder implements ViewPager.OnPageChangeListener {

	final LoopViewPager viewPager;

	/**
	 * Starts at -1 so the first scroll callback can never count as a second zero offset.
	 */
	private float lastOffset;

	private int lastSelectedPage;

	PageChangeForwarder(LoopViewPager viewPager) {
		this.viewPager = viewPager;
		lastOffset = -1;
		lastSelectedPage = -1;
	}

	@Override
	public void onPageSelected(int position) {
		int rpos = viewPager.wrapper.toRealPosition(position);
		// Repeated selections of the same real page are not forwarded, such as after the jump from
		// a boundary page back to its real twin.
		if (lastSelectedPage != rpos) {
			lastSelectedPage = rpos;
			if (viewPager.mOnPageChangeListener != null) {
				viewPager.mOnPageChangeListener.onPageSelected(rpos);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		if (viewPager.wrapper != null) {
			int rpos = viewPager.wrapper.toRealPosition(position);
			// Once settled on a fake boundary page, jump to the matching real page.
			if (positionOffset == 0.0F && lastOffset == 0.0F
					&& (position == 0 || position == (viewPager.wrapper.getCount() - 1))) {
				viewPager.setCurrentItem(rpos, false);
			}
			position = rpos;
		}

		lastOffset = positionOffset;

		if (viewPager.wrapper != null && viewPager.mOnPageChangeListener != null) {
			// For the last real page, offsets are not forwarded. With 3 real pages, a scroll from
			// real 2 towards the boundary reports page 0 past halfway and otherwise reports page
			// 2, both with offset 0.
			if (position != (viewPager.wrapper.getRealCount() - 1)) {
				viewPager.mOnPageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			} else {
				if (positionOffset > .5) {
					viewPager.mOnPageChangeListener.onPageScrolled(0, 0, 0);
				} else {
					viewPager.mOnPageChangeListener.onPageScrolled(position, 0, 0);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (viewPager.wrapper != null) {
			// Needs the raw wrapper position, since getCurrentItem on the pager returns the real
			// one.
			int position = viewPager.getWrapperCurrentItem();
			final int rpos = viewPager.wrapper.toRealPosition(position);
			if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0
					|| position == (viewPager.wrapper.getCount() - 1))) {
				viewPager.setCurrentItem(rpos, false);
			}
		}

		if (viewPager.mOnPageChangeListener != null) {
			viewPager.mOnPageChangeListener.onPageScrollStateChanged(state);
		}
	}

}
