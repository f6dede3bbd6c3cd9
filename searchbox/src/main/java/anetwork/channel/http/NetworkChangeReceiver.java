/*
 * Refreshes the stored network status on every broadcast it receives, by passing the context to
 * NetworkStatusHelper.updateStatus.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatusHelper.updateStatus(context);
    }
}
