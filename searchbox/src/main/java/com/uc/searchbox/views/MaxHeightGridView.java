/*
 * Measures as a normal GridView, then cuts the measured height down to a maximum taken from the
 * layout attribute or from setMaxHeight, leaving the width unchanged.
 */
package com.uc.searchbox.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.uc.searchbox.styleable.Styleable;

public class MaxHeightGridView extends GridView {

	/**
	 * WRAP_CONTENT (-2) means no limit. Without attributes the field keeps its default 0, so any
	 * positive height is cut to 0 until setMaxHeight is called.
	 */
	private int mMaxHeight;

	public MaxHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MaxHeightGridView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MaxHeightGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs);
	}

	public MaxHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, Styleable.MaxHeightGridView);
			// Defaults to ViewGroup.LayoutParams.WRAP_CONTENT.
			mMaxHeight = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			a.recycle();
		}
	}

	public void setMaxHeight(int maxHeight) {
		// Takes effect at the next measure pass; no layout is requested here.
		mMaxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int hSize = getMeasuredHeight();
		// Example: content measuring 900 px against a 600 px cap reports 600; a height at or under
		// the cap is kept.
		if (hSize > mMaxHeight && mMaxHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
			setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
		}
	}
}
