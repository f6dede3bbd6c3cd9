/*
 * Inflates searchhot_error_layout into this RelativeLayout and adds no behaviour of its own.
 */
package com.uc.searchbox.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.uc.searchbox.main.MainLayoutRes;

public class SearchHotErrorView extends RelativeLayout {
	
	public SearchHotErrorView(Context context) {
		super(context);
	}

	public SearchHotErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews();
	}
	
	public SearchHotErrorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Public, so a view built with the context-only constructor, which does not inflate, can be
	 * filled later; each call attaches another copy of the layout.
	 */
	public void setupViews() {
	    LayoutInflater.from(getContext()).inflate(MainLayoutRes.searchhot_error_layout, this, true);
	}
}
