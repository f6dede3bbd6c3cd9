/*
 * Closes each connection in a list on the task runner, using ConnectionManager.abortConnection
 * with the same error for each. onNetworkChanged and SlaverIdleTask pass slaverConnections and
 * then assign a new list, so this task works on the old list while new slavers go into the new
 * one.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.io.IOException;
import java.util.List;

class CloseConnectionsTask extends Task {
    final ConnectionManager owner;
    final List connections;
    final IOException error;

    CloseConnectionsTask(ConnectionManager owner, String name, List connections, IOException error) {
        super(name);
        this.owner = owner;
        this.connections = connections;
        this.error = error;
    }

    @Override
    public void run() {
        for (BaseConnection connection : (List<BaseConnection>) connections) {
            owner.abortConnection(connection, error);
        }
    }
}
