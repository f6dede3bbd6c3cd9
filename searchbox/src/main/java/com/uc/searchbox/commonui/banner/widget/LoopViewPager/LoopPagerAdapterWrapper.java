/*
 * Wraps another PagerAdapter and adds two extra positions, so a ViewPager can page around the
 * ends. Wrapper position 0 shows the last real page and position count+1 shows the first.
 * Positions are mapped with toRealPosition before a call is passed on, except for fragment
 * adapters, which get wrapper positions as they are. With boundary caching on, pages destroyed at
 * the first or last real index are kept in cachedItems. The next instantiateItem at that same
 * wrapper position hands them back instead of rebuilding them. The other lifecycle and state calls
 * are forwarded unchanged, with wrapper positions.
 */
package com.uc.searchbox.commonui.banner.widget.LoopViewPager;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * An {@link PagerAdapter} which wraps around another {@link PagerAdapter} to
 * handle paging wrap-around.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
	private final PagerAdapter mAdapter;

	/**
	 * Keyed by wrapper position; each entry is removed once it is handed back.
	 */
	private SparseArray<CachedItem> cachedItems = new SparseArray<CachedItem>();

	private boolean boundaryCaching;

	LoopPagerAdapterWrapper(PagerAdapter adapter) {
		mAdapter = adapter;
	}

	void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cached boundary pages are dropped so that none from the old data set is reused.
		cachedItems = new SparseArray<CachedItem>();
		super.notifyDataSetChanged();
	}

	/**
	 * Shifts by one and wraps. With 3 real pages, wrapper 0 gives (-1)%3 = -1, then +3 = 2;
	 * wrapper 4 gives 3%3 = 0. An empty adapter maps every position to 0.
	 */
	int toRealPosition(int position) {
		int realCount = getRealCount();
		if (realCount == 0) {
			return 0;
		}
		int realPosition = (position - 1) % realCount;
		if (realPosition < 0) {
			realPosition += realCount;
		}
		return realPosition;
	}

	/**
	 * Real page 0 sits at wrapper position 1, just after the leading boundary page.
	 */
	public int toWrapperPosition(int paramInt) {
		return 1 + paramInt;
	}

	private int getFirstIndex() {
		return 1;
	}

	/**
	 * With 3 real pages this is 3, the wrapper position of the last real page.
	 */
	private int getLastIndex() {
		return getFirstIndex() + getRealCount() - 1;
	}

	@Override
	public int getCount() {
		// Space for wrap-around: one fake item on both ends.
		return mAdapter.getCount() + 2;
	}

	public int getRealCount() {
		return mAdapter.getCount();
	}

	public PagerAdapter getRealAdapter() {
		return mAdapter;
	}

	@Override
	public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
		int realPosition = paramInt;
		if ((mAdapter instanceof FragmentPagerAdapter)
				|| (mAdapter instanceof FragmentStatePagerAdapter)) {
			realPosition = paramInt;
		} else {
			realPosition = toRealPosition(paramInt);
		}

		if (boundaryCaching) {
			// A hit is returned only once, because it is removed from the cache before returning.
			CachedItem item = cachedItems.get(paramInt);
			if (item != null) {
				cachedItems.remove(paramInt);
				return item.object;
			}
		}
		return mAdapter.instantiateItem(paramViewGroup, realPosition);
	}

	@Override
	public void destroyItem(ViewGroup paramViewGroup, int paramInt,
			Object paramObject) {
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		int realPosition = paramInt;

		if ((mAdapter instanceof FragmentPagerAdapter)
				|| (mAdapter instanceof FragmentStatePagerAdapter)) {
			realPosition = paramInt;
		} else {
			realPosition = toRealPosition(paramInt);
		}

		// Only wrapper positions 1 and realCount are cached; the page object is kept rather than
		// passed to the real adapter's destroyItem.
		if (boundaryCaching && (paramInt == firstIndex || paramInt == lastIndex)) {
			CachedItem cache = new CachedItem(paramViewGroup, realPosition,
					paramObject);
			cachedItems.put(paramInt, cache);
		} else {
			mAdapter.destroyItem(paramViewGroup, realPosition, paramObject);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		mAdapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return mAdapter.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		mAdapter.restoreState(bundle, classLoader);
	}

	@Override
	public Parcelable saveState() {
		return mAdapter.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		mAdapter.startUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mAdapter.setPrimaryItem(container, position, object);
	}
}
