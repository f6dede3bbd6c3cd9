/*
 * Animates the header of a ScrollableHeaderLayout by posting itself to the layout as a Runnable.
 * scrollToPosition starts a Scroller over the distance from the indicator's current offset to the
 * target. Each run then passes only that frame's change in Y to onScrollBy and posts itself again
 * until the scroller is done. lastScrollY holds the Y already applied. cancelScroll and the
 * natural finish both end in reset, which clears the scrolling flag and removes any pending post.
 */
package com.uc.searchbox.views;

import android.widget.Scroller;

import com.uc.searchbox.baselib.util2.Logger;

class HeaderFlinger implements Runnable {
	final ScrollableHeaderLayout layout;
	
    private Scroller mScroller;
    /**当初Position*/
    private int startPosition;
    /**目的Position*/
    private int targetPosition;

    /**
     * Scroller Y already handed to onScrollBy, so each frame passes only the increment; reset
     * returns it to 0 because every scroll starts at Y 0.
     */
    private int lastScrollY;
    private boolean scrolling;
    
    public HeaderFlinger(ScrollableHeaderLayout layout) {
        this.layout = layout;
        scrolling = false;
        mScroller = new Scroller(layout.getContext());
    }

    @Override
    public void run() {
    	// Done once computeScrollOffset reports no more work or the scroller is finished; that
    	// last frame's delta is still applied below, so the deltas add up to the full distance.
    	final boolean finish = !(mScroller.computeScrollOffset() && !mScroller.isFinished());
        final int currY = mScroller.getCurrY();
        final int delta = currY - lastScrollY;
        if (!finish) {
            lastScrollY = currY;
            layout.onScrollBy(delta);

            // Schedules the next frame; reset breaks this loop by removing the callback.
            layout.post(this);
        } else {
            layout.onScrollBy(delta);
            finish();
        }
    }

    private void finish() {
		Logger.debug("ScrollableHeaderLayout", String.format(
				"finish, mCurrentPos:%s", layout.indicator.getCurrentOffset()));
        reset();
    }

    private void reset() {
        scrolling = false;
        lastScrollY = 0;
        // Drops a frame that may already be posted, so a cancelled scroll cannot move the header
        // again.
        layout.removeCallbacks(this);
    }
    
    public void cancelScroll() {
        if (scrolling) {
        	if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }

            reset();
        }
    }

    public void scrollToPosition(int position, int duration) {
    	//进行整体平移,动画去到最终位置
    	if (!layout.indicator.isOffsetAt(position)) {
    		startPosition = layout.indicator.getCurrentOffset();
        	targetPosition = position;
        	final int distance = targetPosition - startPosition;
        	
			Logger.debug("ScrollableHeaderLayout", String.format(
					"tryToScrollTo: start: %s, distance:%s, to:%s",
					startPosition, distance, targetPosition));
        	
            // Any earlier scroll is stopped and its frame removed before restarting, so two
            // animations never feed onScrollBy at once.
            layout.removeCallbacks(this);
            lastScrollY = 0;
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            // Runs from Y 0 to distance, so getCurrY counts pixels moved; e.g. from offset -40 to
            // 0 the distance is 40.
            mScroller.startScroll(0, 0, 0, distance, duration);
            layout.post(this);
            scrolling = true;
        }
    }
}
