/*
 * Public entry points for success and failure alarms. Each method checks AppMonitor.isAvailable(),
 * wraps its arguments in the matching task and hands it to AppMonitor.taskHandler. The remote call
 * then happens later on the handler's thread, not on the caller's. When the monitor is
 * unavailable, the call is dropped with no error.
 */
package com.alibaba.mtl.appmonitor;

public class AlarmDispatcher {
    public static void alarmSuccess(String module, String monitorPoint) {
        // Calls made while this is false are not queued for later, so they are lost rather than
        // delayed.
        if (AppMonitor.isAvailable()) {
            AlarmSuccessTask task = new AlarmSuccessTask(module, monitorPoint);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }

    public static void alarmSuccessDetail(String module, String monitorPoint,
                                          String detail) {
        if (AppMonitor.isAvailable()) {
            AlarmSuccessDetailTask task = new AlarmSuccessDetailTask(module,
                                                                     monitorPoint,
                                                                     detail);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }

    public static void alarmFail(String module, String monitorPoint,
                                 String errorCode, String errorMessage) {
        if (AppMonitor.isAvailable()) {
            AlarmFailTask task = new AlarmFailTask(module, monitorPoint,
                                                   errorCode, errorMessage);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }

    public static void alarmFailDetail(String module, String monitorPoint, String detail, String errorCode, String errorMessage) {
        if (AppMonitor.isAvailable()) {
            AlarmFailDetailTask task = new AlarmFailDetailTask(module, monitorPoint, detail, errorCode, errorMessage);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }
}
