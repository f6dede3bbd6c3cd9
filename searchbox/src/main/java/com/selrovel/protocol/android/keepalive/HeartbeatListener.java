/*
 * Callbacks from KeepAliveManager: before each ping attempt, and when a heartbeat interval is
 * reported for a network type code.
 */
package com.selrovel.protocol.android.keepalive;

public interface HeartbeatListener {

    void onPingStart();

    void onIntervalCached(int networkType, int interval);
}
