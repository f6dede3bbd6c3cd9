/*
 * Runnable that reports a plain success alarm for a module and monitor point via
 * alarm_commitSuccess1. Any RemoteException goes to AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class AlarmSuccessTask implements Runnable {

    AlarmSuccessTask(String module, String monitorPoint) {
        this.module = module;
        this.monitorPoint = monitorPoint;
    }
    final String module;
    final String monitorPoint;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.alarm_commitSuccess1(module, monitorPoint);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
