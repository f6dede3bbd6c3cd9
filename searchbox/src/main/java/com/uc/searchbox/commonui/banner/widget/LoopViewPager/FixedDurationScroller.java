/*
 * A Scroller that ignores the duration each startScroll call asks for and always animates over the
 * duration given to its constructor, which replaces the 450 default.
 */
package com.uc.searchbox.commonui.banner.widget.LoopViewPager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
	private int duration = 450;

	public FixedDurationScroller(Context context, Interpolator interpolator,
			int duration) {
		super(context, interpolator);
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
