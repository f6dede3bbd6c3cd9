/*
 * Fixed-message IOException; BaseConnection shares one instance with an emptied stack trace.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 连接空闲超时
 *
 */
public class IdleTimeOutException extends IOException {
    public IdleTimeOutException() {
        super("IdleTimeOutException");
    }
}
