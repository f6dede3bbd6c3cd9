/*
 * Counts ACTION_DOWN events on a view and starts DebugActivity on the tenth tap, provided each tap
 * follows the previous one within 600 ms.
 */
package com.uc.searchbox.settings.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.activities.DebugActivity;

// 10 taps
class DebugTapListener implements View.OnTouchListener {

    private long lastTapTime;
    private int mCount = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // lastTapTime is 0 before the first tap and after a launch, so no gap is checked then. A
        // gap of, say, 700 ms restarts the count at 1.
        if (lastTapTime != 0 &&
                System.currentTimeMillis() - lastTapTime > 600) {
            mCount = 0;
        }
        mCount++;
        if (mCount == 10) {
            DebugActivity.start();
            mCount = 0;
            lastTapTime = 0;
        } else {
            lastTapTime = System.currentTimeMillis();
        }

        return true;
    }
}
