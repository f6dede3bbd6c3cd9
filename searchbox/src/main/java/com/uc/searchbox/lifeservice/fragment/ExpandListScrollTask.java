/*
 * Scrolls the expandable list by its first child's height minus pendingCount, then stores that
 * amount in pendingCount.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandListScrollTask implements Runnable {
	final ServiceDetailFragment fragment;
	final ExpandableListView listView;

	ExpandListScrollTask(ServiceDetailFragment fragment, ExpandableListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void run() {
		int dy = 0;
		View view = listView.getChildAt(0);
		if (view != null) {
			dy = view.getHeight();
		}
		dy = dy - fragment.pendingCount;
		// Example: a 300 px child with pendingCount 100 scrolls by 200 and stores 200.
		if (dy != 0) {
			listView.smoothScrollBy(dy, 0);
			fragment.pendingCount = dy;
		}
	}
}
