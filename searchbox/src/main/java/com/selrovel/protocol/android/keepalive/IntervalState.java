/*
 * Mutable state for one ReconnectInterval: consecutive failed attempts on the same network, and
 * the network last seen.
 */
package com.selrovel.protocol.android.keepalive;

import android.net.NetworkInfo;

class IntervalState {
    public int failCount;
    final ReconnectInterval owner;
    public NetworkInfo lastNetwork;
    IntervalState(ReconnectInterval owner)
    {
        this.owner = owner;
    }
}
