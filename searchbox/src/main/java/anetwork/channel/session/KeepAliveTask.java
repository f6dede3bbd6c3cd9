/*
 * Ties one SPDY session to a repeating DelayTask whose runnable is a HeartbeatRunnable.
 * Construction schedules the first tick keepAliveInterval milliseconds ahead. restart pushes the
 * next ping back by one interval, cancel stops the timer, and heartbeat sends the ping.
 * HeartbeatRunnable rewrites keepAliveInterval and the timer interval on each tick.
 */
package anetwork.channel.session;

import anetwork.channel.delay.DelayTask;
import anetwork.channel.delay.TaskScheduler;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;

class KeepAliveTask {

    SpdySession session;

    int keepAliveInterval = 0;

    DelayTask timer;

    private final String host;

    public KeepAliveTask(SpdySession session, int keepAliveInterval, String inDomain) {
        this.session = session;
        this.keepAliveInterval = keepAliveInterval;
        this.host = inDomain;
        timer = new DelayTask(new HeartbeatRunnable(this, session), true, keepAliveInterval);
        TaskScheduler.schedule(timer, keepAliveInterval);
    }

    public SpdySession getSession() {
        return session;
    }

    public void cancel() {
        timer.cancel();
    }

    public void restart() {
        // Moves the timer's target time, so a tick already queued re-queues itself instead of
        // pinging early.
        timer.delay(keepAliveInterval);
    }

    public void heartbeat() {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
            // Divides by 1000 to log seconds; 45000 logs as 45.
            TBSdkLog.d("ANet.SessionAliveKeeper", "heartbeat. host=" + host + " interval=" + keepAliveInterval / 1000);
        }
        session.submitPing();
    }

    public boolean isCancelled() {
        return timer.isCancelled();
    }
}
