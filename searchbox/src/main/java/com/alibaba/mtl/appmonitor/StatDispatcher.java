/*
 * Public entry points for statistics. Begin and end calls keyed by transaction id, single-value
 * commits and commits with measure sets are each wrapped in a task. Each task is queued on
 * AppMonitor.taskHandler when AppMonitor.isAvailable() is true and silently dropped otherwise.
 * Transactions are built locally, with no availability check.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.type.ModuleType;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class StatDispatcher {
    public static void statBegin(String module, String monitorPoint, String transactionId) {
        if (AppMonitor.isAvailable()) {
            StatBeginTask task = new StatBeginTask(module, monitorPoint, transactionId);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }

    public static void statEnd(String module, String monitorPoint, String transactionId) {
        if (AppMonitor.isAvailable()) {
            StatEndTask task = new StatEndTask(module, monitorPoint, transactionId);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }

    public static Transaction createTransaction(String module, String monitorPoint) {
        // Delegates with null dimensions, so both factory methods build the Transaction the same
        // way.
        return createTransactionWithDimensions(module, monitorPoint, null);
    }

    public static Transaction createTransactionWithDimensions(String module, String monitorPoint, DimensionValueSet dimensionValueSet) {
        // Every transaction made here carries ModuleType.STAT's id, whatever the module string.
        return new Transaction(ModuleType.STAT.getId(), module, monitorPoint, dimensionValueSet);
    }

    public static void commit(String module, String monitorPoint, double value) {
        // Uses a null dimension value set. The value goes through StatCommitTask exactly as in the
        // four-argument form, including the availability check.
        commit(module, monitorPoint, null, value);
    }

    public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValueSet, double value) {
        if (AppMonitor.isAvailable()) {
            StatCommitTask task = new StatCommitTask(module, monitorPoint, dimensionValueSet, value);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }

    public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        if (AppMonitor.isAvailable()) {
            StatCommitMeasuresTask task = new StatCommitMeasuresTask(module, monitorPoint, dimensionValueSet, measureValueSet);
            AppMonitor.taskHandler.dispatchTask(task);
        }
    }
}
