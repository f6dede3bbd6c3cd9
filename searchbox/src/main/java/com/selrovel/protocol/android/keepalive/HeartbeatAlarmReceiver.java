/*
 * Handles the HEART_BEAT broadcast that KeepAliveManager.scheduleAlarm registers it for: it starts
 * a connection when disconnected and otherwise pings.
 */
package com.selrovel.protocol.android.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.ConnectionState;

class HeartbeatAlarmReceiver extends BroadcastReceiver {
    final KeepAliveManager manager;

    HeartbeatAlarmReceiver(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (manager.connection.getConnectionState()
                == ConnectionState.DISCONNECTED) {
            manager.logger.info("[build_connect] alarm received, start connect");
            manager.connection.startConnections();
        } else {
            manager.logger.info("[heartbeat] alarm received, start ping");
            // A non-forced ping, so it is skipped if the previous ping was sent less than a minute
            // ago.
            manager.ping(false);
        }
    }
}
