package com.uc.searchbox.commonui.banner.widget.LoopViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.uc.searchbox.views.WrapContentViewPager;

/**
 * ViewPager that wraps around another adapter to provide endless paging.
 */
public class LoopViewPager extends WrapContentViewPager {
	// The ViewPager has an OnPageChangeListener which offsets the position by
	// 1, given our
	// wrap-around of ViewPagers positions. ViewPager has only one
	// OnPageChangeListener, so we can not
	// use that directly, but rather delegate callbacks through it directly here.
	ViewPager.OnPageChangeListener mOnPageChangeListener;

	LoopPagerAdapterWrapper wrapper;

	private boolean boundaryCaching = false;

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeForwarder(
			this);

	public LoopViewPager(Context context) {
		super(context);
		init(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
		if (wrapper != null) {
			wrapper.setBoundaryCaching(flag);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// A new wrapper for every adapter, so cached boundary pages never carry over.
		wrapper = new LoopPagerAdapterWrapper(adapter);
		wrapper.setBoundaryCaching(boundaryCaching);
		super.setAdapter(wrapper);
		// Real page 0, which is wrapper position 1, shown without animation.
		setCurrentItem(0, false);
	}

	@Override
	public PagerAdapter getAdapter() {
		// Callers get the real adapter, never the wrapper. Returns null before setAdapter.
		return wrapper != null ? wrapper.getRealAdapter() : wrapper;
	}

	@Override
	public int getCurrentItem() {
		return wrapper != null ? wrapper.toRealPosition(super.getCurrentItem())
				: 0;
	}

	/**
	 * item is a real index. Call only after setAdapter, because wrapper is null until then.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(wrapper.toWrapperPosition(item), smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		// Does nothing when already on that real page; otherwise it animates.
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	@Override
	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		// Only stores the listener. The forwarder installed in init stays the ViewPager's listener
		// and calls this one.
		mOnPageChangeListener = listener;
	}

	// Routes the ViewPager's callbacks through the forwarder, which maps
	// wrapper positions to real ones.
	private void init(Context context) {
		if (pageChangeListener != null) {
			super.setOnPageChangeListener(pageChangeListener);
		}
	}

	// Raw position inside the wrapper adapter, including the fake boundary pages.
	int getWrapperCurrentItem() {
		return super.getCurrentItem();
	}

}
