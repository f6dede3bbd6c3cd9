/*
 * Mutable heartbeat state for one AdaptiveHeartbeat. It starts with no failures, not stable,
 * bestInterval -1 and not loaded from cache; onNetworkChanged sets the intervals, which are in
 * milliseconds.
 */
package com.selrovel.protocol.android.keepalive;

import android.net.NetworkInfo;

class AdaptiveState {
    public int interval;
    public int baseInterval;
    public int failCount;
    public boolean stable;
    /**
     * Successes since stabilizing, starting at -1.
     */
    public int bestInterval;
    public int cacheFailures;
    public boolean cached;
    public NetworkInfo lastNetwork;
    final AdaptiveHeartbeat owner;

    AdaptiveState(AdaptiveHeartbeat owner) {
        this.owner = owner;
        failCount = 0;
        stable = false;
        bestInterval = -1;
        cacheFailures = 0;
        cached = false;
    }
}
