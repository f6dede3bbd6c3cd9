/*
 * Runs each keep-alive tick for one SPDY session. It skips the tick while the app is in the
 * background or the network status is NO. Otherwise it refreshes the task's interval from
 * SessionUtil, copies it into the repeating timer, and sends a ping through task.heartbeat(). A
 * SpdyErrorException from the ping stops keep-alive for the session.
 */
package anetwork.channel.session;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatus;

import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;

import mtopsdk.xstate.XStateManager;

class HeartbeatRunnable implements Runnable {
    final KeepAliveTask task;
    final SpdySession session;

    HeartbeatRunnable(KeepAliveTask task, SpdySession session) {
        this.task = task;
        this.session = session;
    }

    @Override
    public void run() {
        try {
            //1. check background status
            if (XStateManager.isAppBackground()) {
                // An early return still lets the repeating DelayTask reschedule, so ticks resume
                // once the app returns to the foreground.
                return;
            }
            //2. check network status
            if (NetworkStatus.NO == NetworkStatusHelper.getNetworkStatus()) {
                return;

            }

            //3. check spdy enable
            if (!SessionUtil.isSpdyEnabled()) {
                SessionAliveKeeper.stopKeepAlive(session);
            }
            task.keepAliveInterval = SessionUtil.getHeartbeatInterval();
            if (task.keepAliveInterval <= 0) {
                SessionAliveKeeper.stopKeepAlive(session);
            }

            // The timer reads this when it reschedules after run() returns, so a changed remote
            // interval applies from the next tick.
            task.timer.setRepeatInterval(task.keepAliveInterval);
            task.heartbeat();

        } catch (SpdyErrorException e) {
            SessionAliveKeeper.stopKeepAlive(session);
        }
    }
}
