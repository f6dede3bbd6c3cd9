package com.alibaba.mtl.appmonitor;

/**
 * Stat records. commit is StatDispatcher's; begin and end time a measure, newTransaction starts a
 * transaction.
 */
public class Stat extends StatDispatcher {

    public static void begin(String module, String monitorPoint, String measureName) {
        statBegin(module, monitorPoint, measureName);
    }

    public static void end(String module, String monitorPoint, String measureName) {
        statEnd(module, monitorPoint, measureName);
    }

    public static Transaction newTransaction(String module, String monitorPoint) {
        return createTransaction(module, monitorPoint);
    }
}
