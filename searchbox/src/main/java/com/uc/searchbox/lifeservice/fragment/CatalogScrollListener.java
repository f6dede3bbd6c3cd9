/*
 * Keeps the category list in step with the content list. When the content list stops scrolling, it
 * finds the section that holds the first visible row, then selects that category and scrolls to
 * it. onScroll does nothing.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.util.Log;
import android.widget.AbsListView;

class CatalogScrollListener implements AbsListView.OnScrollListener {
	final SearchServiceFragment fragment;

	CatalogScrollListener(SearchServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("SearchServiceFragment", "mCatalogContentList->onScrollStateChanged, state=" + scrollState);
		if (scrollState == SCROLL_STATE_IDLE) {
			// A scroll started by a category tap ends here. The lock is cleared and the time is
			// recorded for isDoubleClick, and no re-sync runs, so the tapped category stays
			// selected.
			if (fragment.scrollLocked) {
				fragment.scrollLocked = false;
				fragment.lastClickTime = System.currentTimeMillis();
				return;
			}
			if (fragment.isDoubleClick()) {
				return;
			}
			int position = view.getFirstVisiblePosition();
			int section = fragment.findSection(position, fragment.sectionPositions);
			// findSection returns -1 when no section matches, and then the selection is left as it
			// is.
			if (section != -1) {
				fragment.smoothScrollTo(fragment.catalogList, section);
				fragment.catalogList.setItemChecked(section, true);
				fragment.selectCategory(section);
				fragment.catalogAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
