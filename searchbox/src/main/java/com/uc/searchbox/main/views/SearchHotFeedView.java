/*
 * A ListView that makes itself its own scroll listener so it can pause the shared ImageLoader
 * while the list moves and resume it when the list comes to rest. Any listener a caller sets
 * through setOnScrollListener is kept aside and still receives every scroll callback after that
 * handling.
 */
package com.uc.searchbox.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchHotFeedView extends ListView implements
		AbsListView.OnScrollListener {
	public SearchHotFeedView(Context context) {
		super(context);
		init(context);
	}

	public SearchHotFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchHotFeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Goes to the ListView's own setter through super, because this class's
		// setOnScrollListener only stores the listener and would never register this view.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Only stored, not registered: this view stays the ListView's real listener and forwards
		// to this one.
		this.scrollListener = onScrollListener;
	}

	private OnScrollListener scrollListener;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, such as touch scrolling or a fling, pauses image loading.
		// Only reaching idle resumes it.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			break;
		default:
			ImageLoader.getInstance().pause();
			break;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
