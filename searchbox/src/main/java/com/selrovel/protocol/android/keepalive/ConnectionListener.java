/*
 * Network callbacks that drive reconnection and pinging through the owning KeepAliveManager, which
 * registers this listener in its constructor. On any connect failure or disconnect, the pending
 * one-shot alarm is cancelled first. A reconnect then follows unless the cause is a
 * DestroyCloseException.
 */
package com.selrovel.protocol.android.keepalive;

import com.selrovel.protocol.android.NetworkListener.NetworkListenerAdapter;
import com.selrovel.protocol.connection.DestroyCloseException;
import com.selrovel.protocol.connection.DieException;

class ConnectionListener extends NetworkListenerAdapter {
    final KeepAliveManager manager;

    ConnectionListener(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectFailed(Exception e) {
        manager.cancelAlarm();
        // A DestroyCloseException means the close was intended, so no reconnect is scheduled.
        if (!(e instanceof DestroyCloseException)) {
            manager.logger.info("[build_connect] onConnectFailed , schedule next connect task");
            manager.scheduleNextConnect(false);
        }
        super.onConnectFailed(e);
    }

    @Override
    public void onDisconnected(Exception e) {
        manager.cancelAlarm();
        if (!(e instanceof DestroyCloseException)) {
            manager.logger.info("[build_connect] onDisconnected , start next connect");
            // A DieException waits for a ReconnectInterval delay; any other cause reconnects at
            // once.
            if (e instanceof DieException)
                manager.scheduleNextConnect(true);
            else
                manager.connection.startConnections();
        }
        super.onDisconnected(e);
    }

    @Override
    public void onNetworkConnected() {
        manager.logger.info("[heartbeat] onNetworkConnected , cancel next connect task & ping");
        // Regained connectivity resets the reconnect backoff, cancels the pending alarm and forces
        // a ping past the one-minute throttle.
        manager.cancelNextConnect();
        manager.ping(true);
        super.onNetworkConnected();
    }

}
