/*
 * Creates and tracks connections. BaseConnection.onClose calls register before closing, and
 * NioConnection.open calls release before the channel starts connecting.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.ExtraHeaderProvider;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;

public interface ConnectionFactory<T extends BaseConnection> {

    void start() throws IOException;

    T newConnection(ConnectionListener listener, ExtraHeaderProvider extraHeaderProvider, SessionInfo sessionStore, boolean keepalive);

    void release(T connection) throws ClosedChannelException;

    void stop();

    void wakeUp();

    void register(T conn);
}
