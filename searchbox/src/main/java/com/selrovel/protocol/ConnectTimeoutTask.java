/*
 * Fires after its delay, which is 60000 ms as scheduled by startConnect, and closes the connection
 * with a HandshakeException if by then it is neither connected nor closed. onAuthed and onError
 * cancel it through the connection's TIMEOUT_TASK attribute.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.connection.HandshakeException;
import com.selrovel.protocol.thread.TaskRunner.Task;

class ConnectTimeoutTask extends Task {
    final ConnectionManager owner;
    final BaseConnection connection;

    ConnectTimeoutTask(ConnectionManager owner, String name, long delay, BaseConnection connection) {
        super(name, delay);
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection != null) {
            if (!connection.connected && !connection.closed) {
                connection.onClose(new HandshakeException("connect timeout"));
            }
        }
    }
}
