package com.alibaba.mtl.appmonitor;

/**
 * Counter records. commit without a dimension is CounterDispatcher's; the overload here counts
 * under a dimension.
 */
public class Counter extends CounterDispatcher {

    public static void commit(String module, String monitorPoint, String dimension, double value) {
        commitCounterWithDimension(module, monitorPoint, dimension, value);
    }
}
