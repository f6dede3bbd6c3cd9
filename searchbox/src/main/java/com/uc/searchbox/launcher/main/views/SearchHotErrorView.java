/*
 * Error-state panel for the search hot words; the attribute constructors inflate its layout as a
 * child.
 */
package com.uc.searchbox.launcher.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.searchbox.launcher.LayoutIds;

/**
 * @Description: 搜索热词错误状态
 */
public class SearchHotErrorView extends RelativeLayout {

	public SearchHotErrorView(Context context) {
		super(context);
	}

	public SearchHotErrorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchHotErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
	}

    /**
     * Inflates the error layout and adds it to this view.
     */
    public void setupViews() {
    	// Inflating against this without attaching keeps the layout's root params; each further
    	// call to setupViews adds another copy.
    	View view = LayoutInflater.from(getContext()).inflate(LayoutIds.hotErrorLayout, this, false);
    	addView(view);
	}
}
