/*
 * Runnable that forwards one failure alarm, with its detail, error code and message, to the
 * monitor service through alarm_commitFail2. It runs on the task handler's thread. A
 * RemoteException goes to AppMonitor.handleRemoteException instead of propagating, and TaskHandler
 * drops any other exception.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class AlarmFailDetailTask implements Runnable {
    AlarmFailDetailTask(String module, String monitorPoint, String detail,
                        String errorCode, String errorMessage) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.detail = detail;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    final String module;
    final String monitorPoint;
    final String detail;
    final String errorCode;
    final String errorMessage;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.alarm_commitFail2(module, monitorPoint, detail,
                                                        errorCode, errorMessage);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
