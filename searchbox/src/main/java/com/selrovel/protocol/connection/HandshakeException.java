/*
 * Thrown as the shared HANDSHAKE_ERROR when BaseConnection's lws handshake fails.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 握手异常
 *
 */
public class HandshakeException extends IOException {
    public HandshakeException() {
    }

    public HandshakeException(String s) {
        super(s);
    }
}
