package com.uc.searchbox.lifeservice.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a finger is on the description, its own text scrolls instead of the form around it.
 */
class DescTouchListener implements View.OnTouchListener {
	final PostServiceFragment fragment;

	DescTouchListener(PostServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		v.getParent().requestDisallowInterceptTouchEvent(
				action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		return false;
	}
}
