/*
 * Runnable that commits a single value, with an optional dimension value set, through
 * stat_commit2. StatDispatcher's three-argument commit passes null dimensions. A RemoteException
 * goes to AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

final class StatCommitTask implements Runnable {
    StatCommitTask(String module, String monitorPoint,
                   DimensionValueSet dimensionValueSet, double value) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensions = dimensionValueSet;
        this.value = value;
    }
    final String module;
    final String monitorPoint;
    final DimensionValueSet dimensions;
    final double value;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.stat_commit2(module, monitorPoint,
                                                   dimensions, value);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }

    }
}
