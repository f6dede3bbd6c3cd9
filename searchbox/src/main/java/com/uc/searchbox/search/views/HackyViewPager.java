/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * while the superclass decides whether to intercept a touch. When one is caught, it reports the
 * event as not intercepted instead of letting the exception propagate.
 */
package com.uc.searchbox.search.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // Swallow the exception and do not intercept the event
        }
        return result;
    }
}
