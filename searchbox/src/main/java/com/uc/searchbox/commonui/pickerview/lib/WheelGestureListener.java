/*
 * Gesture callbacks for one WheelView. A down during scrolling stops the scroller and drops
 * pending scroll messages. A drag moves the wheel by the finger's distance. A fling starts the
 * scroller from the wheel's absolute offset and posts the first message, which the wheel's handler
 * then follows.
 */
package com.uc.searchbox.commonui.pickerview.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags scroll the wheel by the finger's move; a fling hands the speed to the scroller, which the
 * scroll handler then follows.
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    WheelGestureListener(WheelView wheelView) {
        wheel = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (wheel.isScrolling) {
            wheel.scroller.forceFinished(true);
            wheel.cancelMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheel.startScrolling();
        // distanceY is the old position minus the new one, so negating it moves the content with
        // the finger.
        wheel.scrollBy((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheel.lastScrollOffset = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
        // A non-cyclic wheel's fling is clamped between 0 and the total item height; 10 items of
        // 40 pixels give 0 to 400.
        int maxY = wheel.isCyclic ? Integer.MAX_VALUE : wheel.adapter.getItemCount() * wheel.getItemHeight();
        int minY = wheel.isCyclic ? -maxY : 0;
        // Halves and negates the speed; a velocity of -2000 gives 1000.
        wheel.scroller.fling(0, wheel.lastScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheel.setNextMessage(0);
        return true;
    }
}
