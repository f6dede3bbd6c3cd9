package com.alibaba.wukong;

/**
 * Told when the long connection goes up or down.
 */
public interface ConnectionListener {

    void onConnected();

    void onDisconnected(String reason);
}
