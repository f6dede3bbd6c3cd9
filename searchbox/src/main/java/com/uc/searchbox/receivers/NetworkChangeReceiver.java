/*
 * Records the latest network type in the shared holder on every broadcast, then, while a network
 * is available and push binding is not set, calls deliverResult on a new device activation
 * request.
 */
package com.uc.searchbox.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.engine.qa.DeviceActivateRequest;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.update.NetworkTypeHolder;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the check below, so the type is stored even when no request follows.
        NetworkTypeHolder.getInstance().setNetType(NetworkUtil.getNetworkType(context));

        if (NetworkUtil.isNetworkAvailable(context) && !AppPrefs.isPushBinding()) {
            new DeviceActivateRequest(null).deliverResult(null);
        }
    }
}
