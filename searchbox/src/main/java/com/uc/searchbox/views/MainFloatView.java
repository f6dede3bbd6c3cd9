/*
 * Adds nothing to SearchView: each of its four constructors passes its arguments straight to the
 * matching SearchView constructor, so it behaves as SearchView under its own class name.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.util.AttributeSet;

public class MainFloatView extends SearchView {

	public MainFloatView(Context context) {
		super(context);
	}

	public MainFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public MainFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
