/*
 * Runnable that commits a dimension value set together with a measure value set through
 * stat_commit3 on the monitor service. Both sets are kept by reference until run, so a caller that
 * modifies them after dispatching changes what is committed. A RemoteException goes to
 * AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

final class StatCommitMeasuresTask implements Runnable {
    StatCommitMeasuresTask(String module, String monitorPoint, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensions = dimensionValueSet;
        this.measures = measureValueSet;
    }

    final String module;
    final String monitorPoint;
    final DimensionValueSet dimensions;
    final MeasureValueSet measures;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.stat_commit3(module, monitorPoint, dimensions, measures);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
