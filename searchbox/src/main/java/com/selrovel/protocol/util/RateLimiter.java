package com.selrovel.protocol.util;

import android.os.SystemClock;

/**
 * Lets at most rate permits a second pass; acquire waits for the next one.
 */
public final class RateLimiter {
    private volatile double intervalMs;
    private long nextFree = 0;

    private RateLimiter(int permitsPerSecond) {
        setRate(permitsPerSecond);
    }

    public static RateLimiter create(int permitsPerSecond) {
        return new RateLimiter(permitsPerSecond);
    }

    public void setRate(int permitsPerSecond) {
        intervalMs = permitsPerSecond <= 0 ? 0 : 1000.0 / permitsPerSecond;
    }

    /**
     * Takes a permit, sleeping until it is free (the clock used is monotonic, so it can't be set
     * back); returns the ms waited.
     */
    public long acquire() {
        long wait;
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            wait = Math.max(0, nextFree - now);
            nextFree = Math.max(now, nextFree) + (long) intervalMs;
        }
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return wait;
    }
}
