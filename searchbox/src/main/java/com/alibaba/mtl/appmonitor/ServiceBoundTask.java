/*
 * Runnable that calls AppMonitor.rebind() when the handler reaches it after a reconnect.
 */
package com.alibaba.mtl.appmonitor;

class ServiceBoundTask implements Runnable {
    ServiceBoundTask(MonitorServiceConnection connection) {
        this.connection = connection;
    }

    final MonitorServiceConnection connection;

    @Override
    public void run() {
        AppMonitor.rebind();
    }
}
