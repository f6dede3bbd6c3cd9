/*
 * Handles a tap on the category list by selecting that category, redrawing the category list and
 * scrolling both lists to match.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.AdapterView;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {
	final SearchServiceFragment fragment;

	CatalogItemClickListener(SearchServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		fragment.selectCategory(position);
		fragment.catalogAdapter.notifyDataSetChanged();
		fragment.smoothScrollTo(fragment.catalogList, position);

		int index = position;
		// Taps past the last known section start scroll only the category list; scrollLocked tells
		// CatalogScrollListener to skip its own sync once this content scroll settles.
		if (index < fragment.sectionPositions.size()) {
			fragment.scrollLocked = true;
			fragment.smoothScrollTo(fragment.contentList, fragment.sectionPositions.get(index));
		}
	}
}
