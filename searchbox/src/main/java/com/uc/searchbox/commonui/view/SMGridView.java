/*
 * A GridView meant to sit inside a scrolling parent. It measures the height of all its rows by
 * swapping the height spec for a very large AT_MOST bound. It takes no touch events itself.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 提供了支持ScrollView的功能
 *
 */
public class SMGridView extends GridView {
    public SMGridView(Context context) {
        super(context);
    }

    public SMGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SMGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Largest size a measure spec can hold, so every row is measured
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false means the grid scrolls nothing and handles no item touches of its own.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The grid never intercepts, so touches reach its children.
        return false;
    }

}
