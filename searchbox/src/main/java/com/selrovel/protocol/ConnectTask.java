/*
 * Starts one connection to the server URI that the route provider currently returns, using the
 * extension's vhost. A null URI aborts the connection with a SocketException through
 * ConnectionManager.abortConnection. A null connection is ignored.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.net.SocketException;
import java.net.URI;

class ConnectTask extends Task {
    final ConnectionManager owner;
    final BaseConnection connection;

    ConnectTask(ConnectionManager owner, String name, BaseConnection connection) {
        super(name);
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection != null) {
            URI uri = owner.uriProvider.getServerUri();
            owner.logger.info("[Connection] start connection %s to %s", uri, connection.describe());
            if (uri == null) {
                owner.abortConnection(connection, new SocketException("uri is null"));
            } else {
                connection.connect(uri, owner.extension.vhost());
            }
        }
    }
}
