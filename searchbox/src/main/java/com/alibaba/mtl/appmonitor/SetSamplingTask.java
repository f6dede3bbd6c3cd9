/*
 * Runnable that forwards the sampling rate to setSampling on the monitor service. A
 * RemoteException goes to AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

final class SetSamplingTask implements Runnable {
    SetSamplingTask(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    final int samplingRate;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.setSampling(samplingRate);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
