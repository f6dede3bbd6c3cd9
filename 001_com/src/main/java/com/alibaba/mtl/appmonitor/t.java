package com.alibaba.mtl.appmonitor;

/**
 * Stat records. commit is StatDispatcher's; h and j begin and end a measure, p starts a
 * transaction.
 */
public class t extends StatDispatcher {

    public static void h(String module, String monitorPoint, String measureName) {
        statBegin(module, monitorPoint, measureName);
    }

    public static void j(String module, String monitorPoint, String measureName) {
        statEnd(module, monitorPoint, measureName);
    }

    public static Transaction p(String module, String monitorPoint) {
        return createTransaction(module, monitorPoint);
    }
}
