/*
 * Thrown by setPending while another message still holds the pending slot.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 稍后重试
 *
 */
public class LaterException extends IOException {
    public LaterException() {
        super("LaterException");
    }
}
