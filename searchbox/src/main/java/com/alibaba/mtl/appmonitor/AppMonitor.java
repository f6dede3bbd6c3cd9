package com.alibaba.mtl.appmonitor;

import android.app.Application;
import android.os.HandlerThread;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.log.LogContext;
import com.alibaba.mtl.log.util.Logger;

/**
 * Entry of the monitoring SDK. Records go in call order, on a thread of their own, to the monitor
 * service; before init they are dropped. In Local mode the monitor runs in this process, in
 * Service mode it is reached through MonitorServiceConnection.
 */
public class AppMonitor {
    enum ServiceMode {
        Local, Service
    }

    static final Object lock = new Object();
    static ServiceMode monitorMode = ServiceMode.Local;
    static volatile IMonitor monitorService;
    static TaskHandler taskHandler;
    static boolean reconnectPending = false;
    private static int statisticsInterval;

    public static synchronized void init(Application application) {
        if (taskHandler == null) {
            LogContext.setContext(application);
            HandlerThread thread = new HandlerThread("AppMonitor");
            thread.start();
            taskHandler = new TaskHandler(thread.getLooper());
            monitorService = new Monitor();
            taskHandler.dispatchTask(new InitTask());
        }
    }

    static boolean isAvailable() {
        return taskHandler != null;
    }

    /**
     * A monitor that failed is replaced by a new one.
     */
    static void reset() {
        monitorService = new Monitor();
    }

    static void rebind() {
        reconnectPending = false;
        taskHandler.dispatchTask(new InitTask());
    }

    static void handleRemoteException(Exception e) {
        Logger.log("AppMonitor", "[handleRemoteException] " + e);
        reset();
    }

    public static void setSampling(int samplingRate) {
        if (isAvailable()) {
            taskHandler.dispatchTask(new SetSamplingTask(samplingRate));
        }
    }

    /**
     * Seconds between two uploads of the collected records.
     */
    public static void setStatisticsInterval(int seconds) {
        statisticsInterval = seconds;
    }

    public static void setRequestAuthInfo(boolean authRequired, String authKey, String authSecret) {
        if (isAvailable()) {
            taskHandler.dispatchTask(new SetAuthInfoTask(authRequired, authKey, authSecret));
        }
    }

    public static void setChannel(String channel) {
        if (isAvailable()) {
            taskHandler.dispatchTask(new SetChannelTask(channel));
        }
    }

    public static void enableLog(boolean enabled) {
        if (isAvailable()) {
            taskHandler.dispatchTask(new EnableLogTask(enabled));
        }
    }

    public static void register(String module, String monitorPoint, MeasureSet measureSet) {
        if (isAvailable()) {
            taskHandler.dispatchTask(new RegisterTask(module, monitorPoint, measureSet));
        }
    }

    /**
     * Registers a monitor point with its measures and dimensions.
     */
    public static void register(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) {
        if (isAvailable()) {
            taskHandler.dispatchTask(new RegisterWithDimensionsTask(module, monitorPoint, measureSet, dimensionSet));
        }
    }
}
