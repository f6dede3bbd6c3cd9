/*
 * Clears every host degrade record when the network moves to a status whose ordinal is at least
 * G3, and stores each reported status in SpdyDegradeCache.networkStatus.
 */
package anetwork.channel.degrade.cache;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.NetworkStatusChangeListener;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络监听事件
 *
 */
final class NetworkStatusListener implements NetworkStatusChangeListener {
    @Override
    public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
        if (SpdyDegradeCache.networkStatus != networkStatus) {
            // Depends on enum declaration order; a change to a status below G3 keeps the records.
            if (networkStatus.ordinal() >= NetworkStatusHelper.NetworkStatus.G3.ordinal()) {
                TBSdkLog.i("ANet.DegradableNetwork",
                        String.format("network status change: %s -> %s, clear all degrade cache", SpdyDegradeCache.networkStatus.name(), networkStatus.name()));
                SpdyDegradeCache.clearAll();
            }
        }
        // Stored even when unchanged, so the next comparison uses the latest value.
        SpdyDegradeCache.networkStatus = networkStatus;
    }

}
