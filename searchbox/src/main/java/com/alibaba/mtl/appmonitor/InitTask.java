/*
 * Runnable that calls init on the monitor service. After a RemoteException it calls
 * AppMonitor.reset() and tries init once more, discarding anything the second attempt throws.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class InitTask implements Runnable {
    @Override
    public void run() {
        try {
            AppMonitor.monitorService.init();
        } catch (RemoteException e) {
            AppMonitor.reset();
            try {
                AppMonitor.monitorService.init();
            } catch (Throwable ex) {
            }
        }
    }
}
