/*
 * IOException with the fixed message "ConnectException"; BaseConnection keeps one shared instance.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 连接建立失败
 *
 */
public class ConnectFailureException extends IOException {
    public ConnectFailureException() {
        super("ConnectException");
    }
}
