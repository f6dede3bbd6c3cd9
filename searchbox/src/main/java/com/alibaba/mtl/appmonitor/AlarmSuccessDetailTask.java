/*
 * Runnable that reports a success alarm with a detail string by calling alarm_commitSuccess2 on
 * AppMonitor.monitorService when the handler runs it. Any RemoteException goes to
 * AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class AlarmSuccessDetailTask implements Runnable {
    AlarmSuccessDetailTask(String module, String monitorPoint, String detail) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.detail = detail;
    }
    final String module;
    final String monitorPoint;
    final String detail;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.alarm_commitSuccess2(module, monitorPoint,
                                                           detail);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
