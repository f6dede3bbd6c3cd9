/*
 * Close reason after which onClose drops the pending message before calling onClosed.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 连接重置异常
 *
 */
public class ResetCloseException extends IOException {
    public ResetCloseException() {
        super("ResetCloseException");
    }
}
