/*
 * ViewPager that can be locked against paging and that swallows IllegalArgumentException thrown
 * while the base class intercepts touches.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
        locked = false;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returns false when locked or when the base call throws, so child views keep the gesture.
        boolean bool = false;
        if (!locked) {
            try {
                bool = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }
        return bool;
    }



    /**
     * disable slide while viewpager is locked
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While locked the event is left unconsumed, so drags do not move the pages.
        if (locked) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes effect from the next touch event onward.
     */
    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }
}
