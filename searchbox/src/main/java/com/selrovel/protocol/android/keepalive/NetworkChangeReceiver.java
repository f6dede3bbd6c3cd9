/*
 * Forwards connectivity broadcasts to an AdaptiveHeartbeat. When connectivity is lost it only
 * logs, so the heartbeat state keeps the last network. Otherwise it passes the active NetworkInfo
 * to onNetworkChanged, which reloads intervals only when the network type or subtype changed.
 */
package com.selrovel.protocol.android.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
    final AdaptiveHeartbeat owner;

    NetworkChangeReceiver(AdaptiveHeartbeat owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean noConnectivity = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        // onNetworkChanged is not called here, so losing the network does not reset the interval.
        if (noConnectivity) {
            owner.logger.info("[heartbeat] network is disconnected");
        } else {
            owner.logger.info("[heartbeat] network is changed");
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            owner.onNetworkChanged(netInfo);
        }
    }
}
