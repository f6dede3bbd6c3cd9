/*
 * Error placeholder that fills itself with the searchhot_error layout; only the attribute
 * constructors call setupViews, so a view built with the one-argument constructor stays empty
 * until setupViews is called.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.uc.searchbox.R;

public class SearchHotErrorView extends RelativeLayout {
    public SearchHotErrorView(Context context) {
        super(context);
    }

    public SearchHotErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHotErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Each call inflates and attaches another copy of the layout.
     */
    public void setupViews() {
        // inflating with attachToRoot already adds the layout to this view
        LayoutInflater.from(getContext()).inflate(R.layout.searchhot_error_layout, this, true);
    }
}
