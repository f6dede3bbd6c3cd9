package com.alibaba.mtl.appmonitor;

/**
 * Alarm records: o and g a success, c and a a failure, g and a with a detail.
 */
public class l extends AlarmDispatcher {

    public static void o(String module, String monitorPoint) {
        alarmSuccess(module, monitorPoint);
    }

    public static void g(String module, String monitorPoint, String detail) {
        alarmSuccessDetail(module, monitorPoint, detail);
    }

    public static void c(String module, String monitorPoint, String errorCode, String errorMessage) {
        alarmFail(module, monitorPoint, errorCode, errorMessage);
    }

    public static void a(String module, String monitorPoint, String errorCode, String errorMessage, String detail) {
        alarmFailDetail(module, monitorPoint, detail, errorCode, errorMessage);
    }
}
