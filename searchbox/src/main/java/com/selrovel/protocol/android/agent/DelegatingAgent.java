/*
 * Forwards every agent call to the ConnectionManager given at construction, except clearCache,
 * which tears down the process-wide LwpManager instead. The mapping is not one-to-one by name:
 * logout calls disconnect on the connection, while disconnect only reports a disconnection with
 * BaseConnection.DESTROY_ERROR. refreshCacheHeader sends a master ping, and resetConnection
 * refreshes the connection URI.
 */
package com.selrovel.protocol.android.agent;

import com.selrovel.protocol.LwpManager;
import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

/**
 * delegating setting & requests to the connection.
 *
 */
public class DelegatingAgent implements TabClickListener {

    private ConnectionManager connection;

    public DelegatingAgent(ConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    public void send(Request request) {
        connection.sendMessage(request);
    }

    @Override
    public void logout() {
        this.connection.disconnect();
    }

    @Override
    public void clearCache() {
        // Does not touch the held connection; it destroys the LwpManager singleton.
        LwpManager.getInstance().destroy();

    }

    @Override
    public void setEventHandler(ResetListener handler) {
        connection.addResetListener(handler);
    }

    @Override
    public void disconnect() {
        // Reports a disconnection with the DESTROY_ERROR cause rather than closing the socket;
        // closing is what logout does.
        connection.notifyDisconnected(BaseConnection.DESTROY_ERROR);
    }

    @Override
    public void changeToken(String token, Reply<Response> reply) {
        connection.authenticate(token, reply);
    }

    @Override
    public void changeDeviceToken(String token, Reply<Response> reply) {
        connection.authenticateDevice(token, reply);
    }

    @Override
    public void addNetworkListener(NetworkListener listener) {
        connection.addNetworkListener(listener);
    }

    @Override
    public void refreshCacheHeader() {
        connection.pingMaster();
    }

    @Override
    public void resetConnection() {
        connection.refreshUri();
    }
}
