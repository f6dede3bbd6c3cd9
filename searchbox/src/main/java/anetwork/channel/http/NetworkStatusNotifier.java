/*
 * Runnable that passes one network status to NetworkMonitor and swallows any Throwable the
 * listeners raise, so the thread running it is not stopped.
 */
package anetwork.channel.http;

import anetwork.channel.monitor.NetworkMonitor;

final class NetworkStatusNotifier implements Runnable {

    final NetworkStatusHelper.NetworkStatus status;

    NetworkStatusNotifier(NetworkStatusHelper.NetworkStatus status) {
        this.status = status;
    }

    @Override
    public void run() {
        try {
            NetworkMonitor.notifyStatus(status);
        } catch (Throwable t) {

        }
    }
}
