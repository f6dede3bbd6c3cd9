/*
 * On click, removes the image at a fixed position from the ImageBrowserFragment's adapter and
 * records the deletion. It then leaves the browser when no images remain, or otherwise refreshes
 * the title.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

class DeleteImageClickListener implements View.OnClickListener {
	final ImageBrowserFragment imageBrowserFragment;
	final int position;

	DeleteImageClickListener(ImageBrowserFragment aImageBrowserFragment,
			int aPosition) {
		imageBrowserFragment = aImageBrowserFragment;
		position = aPosition;
	}

	@Override
	public void onClick(View arg0) {
		imageBrowserFragment.isModified = true;
		imageBrowserFragment.deletedIndexes.add(position);
		// Read by ImageBrowserPagerAdapter.createItemView for a page whose item is in state 1,
		// which then resets it to -1.
		ImageBrowserFragment.sCurrentIndex = position;
		imageBrowserFragment.adapter.mItems.remove(position);
		if (imageBrowserFragment.adapter.mItems.size() == 0) {
			imageBrowserFragment.handleBackPress();
		} else {
			imageBrowserFragment.updateTitle();
		}
		imageBrowserFragment.adapter.notifyDataSetChanged();

	}
}
