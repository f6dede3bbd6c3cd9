/*
 * IOException with the fixed message "PingTimeOutException" and no other state.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * PING超时
 *
 */
public class PingTimeOutException extends IOException {
    public PingTimeOutException() {
        super("PingTimeOutException");
    }
}
