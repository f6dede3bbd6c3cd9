package com.selrovel.protocol.android.keepalive;

/**
 * Bounds of the adaptive heartbeat interval, in ms.
 */
final class IntervalConfig {
    private IntervalConfig() {
    }

    static int minInterval() {
        return 60 * 1000;
    }

    static int wifiInterval() {
        return 90 * 1000;
    }

    static int mobileInterval() {
        return 60 * 1000;
    }

    static int maxInterval() {
        return 5 * 60 * 1000;
    }
}
