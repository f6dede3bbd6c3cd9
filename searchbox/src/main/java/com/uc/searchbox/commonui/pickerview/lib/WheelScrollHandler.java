package com.uc.searchbox.commonui.pickerview.lib;

import android.os.Handler;
import android.os.Message;

/**
 * Steps the wheel along the scroller until it stops. After a scroll (message 0) the wheel snaps to
 * an item; after that snap (message 1) scrolling ends.
 */
class WheelScrollHandler extends Handler {
    final WheelView wheel;

    WheelScrollHandler(WheelView wheelView) {
        wheel = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        int delta = wheel.lastScrollOffset - currY;
        wheel.lastScrollOffset = currY;
        if (delta != 0) {
            wheel.scrollBy(delta);
        }
        // The scroller can stop short of its final position; that last pixel ends it.
        if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
            wheel.scroller.forceFinished(true);
        }
        if (!wheel.scroller.isFinished()) {
            sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheel.finishScrolling();
        } else {
            wheel.stopScrolling();
        }
    }
}
