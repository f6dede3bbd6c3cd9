/*
 * Chooses the delay before the next reconnect attempt. Attempts are counted while the network
 * stays the same and counting restarts when it changes. The delay is 5 s until failures reach the
 * threshold, then 5 min, but only while the app is in the background. The threshold is 3 when no
 * network is recorded and 10 otherwise. KeepAliveManager calls reset when connectivity returns.
 */
package com.selrovel.protocol.android.keepalive;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrovel.protocol.android.Foreground;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

public class ReconnectInterval {

    private IntervalState state = new IntervalState(this);
    private Logger logger = LogManager.getFileLogger();
    private final int lowFailureThreshold = 3;
    private final int highFailureThreshold = 10;
    private final int shortIntervalMs = 1000 * 5;
    private final int longIntervalMs = 1000 * 60 * 5;
    private Context context;

    public ReconnectInterval(Context context) {
        this.context = context.getApplicationContext();
        // Requires the context's application context to be an Application, because of the cast.
        Foreground.init((Application) context.getApplicationContext());
    }

    public void reset() {
        logger.info("[build_connect] SmartBuildConnectionInterval reset");
        state.failCount = 0;

    }

    @TargetApi(3)
    public int nextInterval() {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();


        // No active network is encoded as type -1, subtype 0, the same as no recorded network.
        int currentNetType = -1;
        int currentWifiType = 0;

        if (activeNetInfo != null) {
            currentNetType = activeNetInfo.getType();
            currentWifiType = activeNetInfo.getSubtype();
        }


        int lastNetType = -1;
        int lastWifiType = 0;
        if (state.lastNetwork != null) {
            lastNetType = state.lastNetwork.getType();
            lastWifiType = state.lastNetwork.getSubtype();
        }

        // The same type and subtype as last time counts as another failure; a different one is
        // recorded and restarts the count at 0. With no network on either side, both sides are
        // -1/0, so failures are counted.
        if ((state == null && activeNetInfo == null) || currentNetType == lastNetType && currentWifiType == lastWifiType) {
            state.failCount++;
        } else {
            state.lastNetwork = activeNetInfo;
            state.failCount = 0;
        }
        int failThreshold = state.lastNetwork == null ? lowFailureThreshold : highFailureThreshold;
        logger.info("[build_connect] failAndGetInterval file times is :" + state.failCount + "if foregroune :" + Foreground.get().isForeground() + "network type is" + currentNetType);
        // Example on Wi-Fi: the first call records the network with count 0, so the 11th call
        // reaches 10 and returns 300000 in the background. In the foreground it always returns
        // 5000.
        return state.failCount >= failThreshold && !Foreground.get().isForeground() ? longIntervalMs : shortIntervalMs;
    }

}
