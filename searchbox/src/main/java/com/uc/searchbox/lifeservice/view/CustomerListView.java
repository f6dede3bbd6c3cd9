/*
 * List view that declines to intercept a drag while its total horizontal movement exceeds its
 * vertical movement; otherwise ListView decides as usual.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.uc.searchbox.baselib.util2.Logger;

public class CustomerListView extends ListView {
    private float xDistance, yDistance, lastX, lastY;

    public CustomerListView(Context context) {
        super(context);
    }

    public CustomerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each down, so every gesture is judged on its own.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Sums absolute steps, so back-and-forth motion counts fully. For example, moves
                // of (5,2) then (3,4) give x 8 and y 6, so the gesture is not intercepted.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                Logger.debug("CustomerListView", "onInterceptTouchEvent--ACTION_MOVE--xDistance > yDistance=" + (xDistance > yDistance));
                // mostly horizontal drags are left to the children
                if (xDistance > yDistance) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
