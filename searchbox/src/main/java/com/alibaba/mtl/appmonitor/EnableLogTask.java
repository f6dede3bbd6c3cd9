/*
 * Runnable that passes the enabled flag to the monitor service's enableLog. Any RemoteException
 * goes to AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class EnableLogTask implements Runnable {
    EnableLogTask(boolean enabled) {
        this.enabled = enabled;
    }

    final boolean enabled;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.enableLog(enabled);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
