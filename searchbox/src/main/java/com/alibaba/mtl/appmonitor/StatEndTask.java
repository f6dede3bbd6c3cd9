/*
 * Runnable that sends stat_end for a module, monitor point and transaction id. It is the
 * counterpart of StatBeginTask's stat_begin. A RemoteException goes to
 * AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class StatEndTask implements Runnable {
    StatEndTask(String module, String monitorPoint, String transactionId) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.transactionId = transactionId;
    }

    final String module;
    final String monitorPoint;
    final String transactionId;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.stat_end(module, monitorPoint, transactionId);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
