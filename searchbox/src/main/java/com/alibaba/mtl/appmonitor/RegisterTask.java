/*
 * Runnable that registers a measure set for a module and monitor point via register1. The
 * MeasureSet is held by reference until run, so changes made to it before then are what gets sent.
 * A RemoteException goes to AppMonitor.handleRemoteException.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.MeasureSet;

final class RegisterTask implements Runnable {
    RegisterTask(String module, String monitorPoint, MeasureSet measureSet) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.measureSet = measureSet;
    }
    final String module;
    final String monitorPoint;
    final MeasureSet measureSet;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.register1(module, monitorPoint,
                                                measureSet);
        } catch (RemoteException e) {
            AppMonitor.handleRemoteException(e);
        }
    }
}
