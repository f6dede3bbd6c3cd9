/*
 * Measures connection phases with SystemClock.elapsedRealtime through five independent Timer
 * stopwatches that all read the outer enabled flag. Each timer is used as start then stop, and
 * elapsed() reports the last finished span in ms.
 */
package com.selrovel.protocol.connection;

import android.os.SystemClock;

/**
 * Stopwatches of one connection's phases: connecting, handshake, auth, pings and retries.
 */
public class ConnectionTimers {

    public final Timer pingTimer = new Timer();
    public final Timer reconnectTimer = new Timer();
    public final Timer handshakeTimer = new Timer();
    public final Timer authTimer = new Timer();
    public final Timer retryTimer = new Timer();
    /**
     * Only Timer.start reads this flag, so turning it off stops new measurements but still lets a
     * running timer finish on stop.
     */
    private volatile boolean enabled = true;
    private volatile boolean reused;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Whether the lws session was resumed from a ticket.
     */
    public void setReused(boolean reused) {
        this.reused = reused;
    }

    public boolean isReused() {
        return reused;
    }

    public class Timer {
        private long startTime;
        private long elapsed;

        /**
         * Calling start again before stop restarts the measurement from now.
         */
        public synchronized void start() {
            if (enabled) {
                startTime = SystemClock.elapsedRealtime();
            }
        }

        public synchronized void stop() {
            // A startTime of 0 marks a stopped timer, so a stop without a start, or a second stop,
            // keeps the earlier elapsed. For example, start at 5000 and stop at 5300 gives 300.
            if (startTime > 0) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
                startTime = 0;
            }
        }

        public synchronized void reset() {
            startTime = 0;
            elapsed = 0;
        }

        /**
         * ms between the last start and stop.
         */
        public synchronized long elapsed() {
            return elapsed;
        }
    }
}
