/*
 * Wraps a Runnable so it runs no earlier than a target time on the elapsed-realtime clock, and
 * optionally repeats. run() first checks the cancel flag. If the target time has not been reached,
 * it hands itself back to TaskScheduler for the remaining wait. Otherwise it runs the wrapped
 * runnable and, when repeating, reschedules itself after repeatInterval. executeTime starts at
 * construction time, so the first scheduled run executes at once unless delay() moved it.
 */
package anetwork.channel.delay;

import android.os.SystemClock;

public class DelayTask implements Runnable {
    /**
     * Volatile because cancel() and the scheduler thread that calls run() can differ; cancelling
     * stops the repeat chain, since run() returns before rescheduling.
     */
    private volatile boolean isCancel = false;
    private long executeTime;
    private boolean repeat;
    /**
     * Volatile so a value set from HeartbeatRunnable is seen when run() reschedules.
     */
    private volatile long repeatInterval;
    Runnable runnable;

    public DelayTask(Runnable runnable, boolean repeat, int repeatInterval) {
        this.runnable = runnable;
        this.repeat = repeat;
        this.repeatInterval = repeatInterval;
        this.executeTime = SystemClock.elapsedRealtime();
    }

    public DelayTask(Runnable runnable) {
        this(runnable, false, 0);
    }

    public void cancel() {
        this.isCancel = true;
    }

    public boolean isCancelled() {
        return this.isCancel;
    }

    /**
     * Does not schedule anything itself: if delay(45000) is called at 100000, a pending run firing
     * at 120000 sees the target 145000 and re-queues for 25000.
     */
    public void delay(long delay) {
        this.executeTime = SystemClock.elapsedRealtime() + delay;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    @Override
    public String toString() {
        return "Task [runnable=" + runnable +
                ", executeTime=" + executeTime +
                ", repeatInterval=" + repeatInterval +
                ", isCancelled=" + isCancel +
                ", isRepeat=" + repeat + "]";
    }

    @Override
    public void run() {
        if (this.isCancel) {
            return;
        }
        long current = SystemClock.elapsedRealtime();
        if (current < executeTime) {
            TaskScheduler.schedule(this, executeTime - current);
        } else {
            this.runnable.run();
            if (this.repeat) {
                TaskScheduler.schedule(this, this.repeatInterval);
            }
        }
    }
}
