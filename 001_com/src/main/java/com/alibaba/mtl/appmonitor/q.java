package com.alibaba.mtl.appmonitor;

/**
 * Counter records. commit is CounterDispatcher's; a counts under a dimension.
 */
public class q extends CounterDispatcher {

    public static void a(String module, String monitorPoint, String dimension, double value) {
        commitCounterWithDimension(module, monitorPoint, dimension, value);
    }
}
