package com.alibaba.doraemon.impl.monitor;

import com.alibaba.doraemon.monitor.CallStatistics;
import com.alibaba.doraemon.monitor.SystemResListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records sensor listener registrations (type 1) and tells its listeners of them.
 */
public abstract class SensorMonitor {

    protected CallStatistics mCallStatistics;
    protected List<SystemResListener> mSensorListener = new ArrayList<SystemResListener>();

    protected SensorMonitor() {
        mCallStatistics = new CallStatistics();
        mCallStatistics.mType = 1;
    }

    /**
     * The app frame that called into the sensor framework: the first frame outside this package,
     * the framework and the JDK.
     */
    final StackTraceElement getStackTraceElement() {
        for (StackTraceElement element : new Exception().getStackTrace()) {
            String className = element.getClassName();
            if (!className.startsWith(SensorMonitor.class.getPackage().getName())
                    && !className.startsWith("android.") && !className.startsWith("java.")) {
                return element;
            }
        }
        return null;
    }
}
