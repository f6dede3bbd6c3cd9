/*
 * Stand-in for the user-tracking page statistics SDK (com.ut.mini), which no registry serves.
 * Its collection servers can't be had: the default tracker only keeps the page each shown object
 * is on (see UTTracker).
 */
package com.ut.mini;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
