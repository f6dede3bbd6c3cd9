/*
 * Fixed-message IOException close reason, shared by BaseConnection as NETWORK_CHANGE_ERROR.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 网络发生了变化
 *
 */
public class NetworkChangeCloseException extends IOException {
    public NetworkChangeCloseException() {
        super("NetworkChangeCloseException");
    }
}
