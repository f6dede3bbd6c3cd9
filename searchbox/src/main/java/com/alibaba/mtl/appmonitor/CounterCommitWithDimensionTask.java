/*
 * Runnable like CounterCommitTask with an extra dimension string, committed through
 * counter_commit2 on AppMonitor.monitorService. Its fields are final and fixed at construction. A
 * RemoteException is routed to AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class CounterCommitWithDimensionTask implements Runnable {
    CounterCommitWithDimensionTask(String module, String monitorPoint, String dimension, double value) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimension = dimension;
        this.value = value;
    }
    final String module;
    final String monitorPoint;
    final String dimension;
    final double value;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.counter_commit2(module, monitorPoint, dimension, value);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
