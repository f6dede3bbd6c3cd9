/*
 * Shrinks the list's enlarged header back to its normal height in a loop that reposts itself each
 * frame. startAnimation records the start time and the ratio of zoomView's bottom to headerHeight,
 * then posts this runnable. Each run eases that ratio toward 1 with the list's shared interpolator
 * and sets zoomView's height to ratio times headerHeight. The loop ends when the ratio reaches 1,
 * or when abortAnimation sets mIsFinished, which stops the next pending run.
 */
package com.uc.searchbox.lifeservice.view;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.uc.searchbox.baselib.util2.Logger;

/**
 * Class which contains the Runnable and methods for invoking the zoom operation.
 */
class ScalingRunnable implements Runnable {

    protected long mDuration;
    /**
     * Starts true, so run does nothing until startAnimation clears it.
     */
    protected boolean mIsFinished;
    /**
     * This is the starting height as a multiple of headerHeight, taken in startAnimation.
     */
    protected float scaleRatio;
    protected long mStartTime;
    final PullToZoomListViewEx listView;

    ScalingRunnable(PullToZoomListViewEx pullToZoomListViewEx) {
        this.listView = pullToZoomListViewEx;
        this.mIsFinished = true;
    }

    public void abortAnimation() {
        this.mIsFinished = true;
    }

    public boolean isFinished() {
        return this.mIsFinished;
    }

    public void run() {
        // A ratio of 1 or less means the header is not enlarged, so nothing is drawn.
        if (this.listView.headerView != null && !this.mIsFinished
                && this.scaleRatio > 1.0D) {
            // Elapsed fraction of mDuration, measured in uptime milliseconds.
            float f1 = ((float) SystemClock.uptimeMillis() - (float) this.mStartTime)
                    / (float) this.mDuration;
            float f2 = this.scaleRatio;
            float f3 = this.scaleRatio - 1.0F;
            // With scaleRatio 1.5 and interpolation 0.5, f4 = 1.5 - 0.5 * 0.5 = 1.25; at
            // interpolation 1, f4 reaches 1 and the loop ends.
            float f4 = f2 - f3 * PullToZoomListViewEx.sInterpolator.getInterpolation(f1);
            ViewGroup.LayoutParams layoutParams = this.listView.zoomView
                    .getLayoutParams();
            Logger.debug("PullToZoomListViewEx", "ScalingRunnable --> f2 = " + f4);
            if (f4 > 1.0F) {
                int i = (int) (f4 * (float) this.listView.headerHeight);
                layoutParams.height = i;
                this.listView.zoomView.setLayoutParams(layoutParams);
                // Reposting puts the next frame on the list's message queue.
                this.listView.post(this);
                return;
            }
            this.mIsFinished = true;
        }
    }

    public void startAnimation(long duration) {
        if (this.listView.headerView != null) {
            this.mStartTime = SystemClock.uptimeMillis();
            this.mDuration = duration;
            // The ratio is read before mIsFinished is cleared, so a run already queued sees the
            // new values.
            this.scaleRatio = ((float) this.listView.zoomView.getBottom() / (float) this.listView.headerHeight);
            this.mIsFinished = false;
            this.listView.post(this);
        }
    }
}
