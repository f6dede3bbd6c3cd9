/*
 * Declares the Binder interface that monitor implementations provide: setup calls, registration,
 * and alarm, counter and stat records. Numbered suffixes tell overloads apart, as register1 and
 * register2 do for the two AppMonitor.register forms. Stub makes an implementation act as its own
 * binder, so that a lookup in the same process returns the object itself.
 */
package com.alibaba.mtl.appmonitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * The monitor service that AppMonitor hands its records to. Only an implementation in this
 * process can be reached.
 */
public interface IMonitor extends IInterface {
    void init() throws RemoteException;

    void setSampling(int samplingRate) throws RemoteException;

    void setRequestAuthInfo(boolean authRequired, String authKey, String authSecret) throws RemoteException;

    void setChannel(String channel) throws RemoteException;

    void enableLog(boolean enabled) throws RemoteException;

    void register1(String module, String monitorPoint, MeasureSet measureSet) throws RemoteException;

    void register2(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) throws RemoteException;

    void alarm_commitSuccess1(String module, String monitorPoint) throws RemoteException;

    void alarm_commitSuccess2(String module, String monitorPoint, String detail) throws RemoteException;

    void alarm_commitFail1(String module, String monitorPoint, String errorCode, String errorMessage) throws RemoteException;

    /**
     * The detail comes before the error code and message here, unlike in the public
     * Alarm.commitFail.
     */
    void alarm_commitFail2(String module, String monitorPoint, String detail, String errorCode, String errorMessage) throws RemoteException;

    void counter_commit1(String module, String monitorPoint, double value) throws RemoteException;

    void counter_commit2(String module, String monitorPoint, String dimension, double value) throws RemoteException;

    /**
     * stat_begin and stat_end are paired by module, monitor point and measure name.
     */
    void stat_begin(String module, String monitorPoint, String measureName) throws RemoteException;

    void stat_end(String module, String monitorPoint, String measureName) throws RemoteException;

    void stat_commit2(String module, String monitorPoint, DimensionValueSet dimensions, double value) throws RemoteException;

    void stat_commit3(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures) throws RemoteException;

    abstract class Stub extends Binder implements IMonitor {
        private static final String DESCRIPTOR = "com.alibaba.mtl.appmonitor.IMonitor";

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface on it returns
            // the object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMonitor asInterface(IBinder binder) {
            // A binder with no local interface under DESCRIPTOR, such as one from another process,
            // gives null from queryLocalInterface, and so null here; no proxy is built.
            return binder == null ? null : (IMonitor) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The implementation is itself the Binder.
            return this;
        }
    }
}
