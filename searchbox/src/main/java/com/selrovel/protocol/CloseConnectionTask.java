/*
 * Closes one connection on the task runner by passing it and the given error to
 * ConnectionManager.abortConnection, which calls its onClose. A null connection is ignored, which
 * happens when closeAllConnections runs while there is no master.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.io.IOException;

class CloseConnectionTask extends Task {
    final ConnectionManager owner;
    final BaseConnection connection;
    final IOException error;

    CloseConnectionTask(ConnectionManager owner, String name, BaseConnection connection, IOException error) {
        super(name);
        this.owner = owner;
        this.connection = connection;
        this.error = error;
    }

    @Override
    public void run() {
        if (connection != null) {
            owner.abortConnection(connection, error);
        }
    }
}
