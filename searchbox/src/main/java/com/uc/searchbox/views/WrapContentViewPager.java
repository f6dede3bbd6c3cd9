/*
 * A ViewPager that, when its height is wrap_content, takes the height of its tallest non-GONE
 * child plus vertical padding; any other height is measured as usual.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height != LayoutParams.WRAP_CONTENT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // find the tallest visible child
        int maxHeight = 0;
        // Children are measured here to find their height, and measured again by super with the
        // final spec.
        for (int i = getChildCount() -1; i >= 0; --i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        int newHeight = maxHeight + getPaddingTop() + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED becomes EXACTLY so the pager uses the computed height, not the default it
        // would take under an unbounded spec. For example, children of 120 and 180 with 8 padding
        // top and bottom give 196; under AT_MOST 150, resolveSize caps it at 150.
        if (heightMode == MeasureSpec.UNSPECIFIED)
            heightMode = MeasureSpec.EXACTLY;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(newHeight, heightMeasureSpec), heightMode));
    }
}
