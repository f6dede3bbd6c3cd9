/*
 * Public counter entry points. Each checks AppMonitor.isAvailable() and, only if true, queues a
 * CounterCommitTask or CounterCommitWithDimensionTask on AppMonitor.taskHandler, so the service
 * call runs on the handler's thread. Otherwise the value is discarded.
 */
package com.alibaba.mtl.appmonitor;

public class CounterDispatcher {
    public static void commit(String module, String monitorPoint, double value) {
        if (AppMonitor.isAvailable()) {
            CounterCommitTask task = new CounterCommitTask(module, monitorPoint,
                                                           value);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }

    public static void commitCounterWithDimension(String module, String monitorPoint, String dimension, double value) {
        if (AppMonitor.isAvailable()) {
            CounterCommitWithDimensionTask task = new CounterCommitWithDimensionTask(module, monitorPoint, dimension, value);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }
}
