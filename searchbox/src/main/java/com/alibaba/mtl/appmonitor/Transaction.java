/*
 * Holds a module and monitor point, along with an event id and dimension values kept as fields.
 * begin and end of a named measure are forwarded to StatDispatcher's static timing calls for that
 * module and point.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

/**
 * Stat measures of one monitor point timed together: begin begins a measure, end ends it.
 */
public class Transaction {
    final Integer eventId;
    final String module;
    final String monitorPoint;
    final DimensionValueSet dimensionValueSet;

    Transaction(Integer eventId, String module, String monitorPoint, DimensionValueSet dimensionValueSet) {
        this.eventId = eventId;
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionValueSet = dimensionValueSet;
    }

    public void begin(String measureName) {
        StatDispatcher.statBegin(module, monitorPoint, measureName);
    }

    public void end(String measureName) {
        StatDispatcher.statEnd(module, monitorPoint, measureName);
    }
}
