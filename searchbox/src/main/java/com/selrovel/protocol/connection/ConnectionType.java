package com.selrovel.protocol.connection;

/**
 * The master connection carries auth, rpc and pushes; slavers carry uploads.
 */
public enum ConnectionType {
    MASTER(1), SLAVER(2);

    public final int maxCount;

    ConnectionType(int maxCount) {
        this.maxCount = maxCount;
    }
}
