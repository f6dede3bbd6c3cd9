/*
 * Runnable that commits one counter value for a module and monitor point by calling
 * counter_commit1 when the task handler runs it. A RemoteException is passed to
 * AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class CounterCommitTask implements Runnable {
    CounterCommitTask(String module, String monitorPoint, double value) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.value = value;
    }
    final String module;
    final String monitorPoint;
    final double value;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.counter_commit1(module, monitorPoint,
                                                      value);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
