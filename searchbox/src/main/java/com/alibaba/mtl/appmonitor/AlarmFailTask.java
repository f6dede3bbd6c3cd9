/*
 * Runnable that carries a failure alarm without detail. Its run method forwards module, monitor
 * point, error code and message to alarm_commitFail1. A RemoteException is handed to
 * AppMonitor.handleRemoteException, so a lost service connection does not escape into TaskHandler.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class AlarmFailTask implements Runnable {
    AlarmFailTask(String module, String monitorPoint, String errorCode,
                  String errorMessage) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    final String module;
    final String monitorPoint;
    final String errorCode;
    final String errorMessage;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.alarm_commitFail1(module, monitorPoint,
                                                        errorCode,
                                                        errorMessage);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
