/*
 * Carries one registration of a module and monitor point, with its measures and dimensions, to
 * AppMonitor's monitor service when run. The four fields are fixed at construction, so the task
 * can be queued and run later on another thread. A RemoteException from the service goes to
 * AppMonitor.handleRemoteException instead of escaping run.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

final class RegisterWithDimensionsTask implements Runnable {
    RegisterWithDimensionsTask(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.measureSet = measureSet;
        this.dimensionSet = dimensionSet;
    }

    final String module;
    final String monitorPoint;
    final MeasureSet measureSet;
    final DimensionSet dimensionSet;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.register2(module, monitorPoint, measureSet, dimensionSet);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
