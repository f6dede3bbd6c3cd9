/*
 * Holds the container, real position and object of a boundary page so the loop adapter can return
 * it again.
 */
package com.uc.searchbox.commonui.banner.widget.LoopViewPager;

import android.view.ViewGroup;

class CachedItem {

	ViewGroup container;
	int position;
	Object object;
	
	public CachedItem(ViewGroup container, int position, Object object) {
		this.container = container;
		this.position = position;
		this.object = object;
	}
	
}
