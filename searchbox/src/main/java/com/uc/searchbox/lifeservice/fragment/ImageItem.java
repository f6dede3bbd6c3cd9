package com.uc.searchbox.lifeservice.fragment;

/**
 * state is written by ImageLoadListener and read by the adapter to decide whether to load this
 * item's own URL.
 */
class ImageItem {
	String url;
	// 0: not loaded yet, 1: load failed, 2: loaded
	int state;
}
