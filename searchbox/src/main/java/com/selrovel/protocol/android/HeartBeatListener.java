package com.selrovel.protocol.android;

public interface HeartBeatListener {

    /**
     * 1 for the smart heartbeat, 0 for the default one.
     */
    int heartbeatMode();

    void onHeartBeat();
}
