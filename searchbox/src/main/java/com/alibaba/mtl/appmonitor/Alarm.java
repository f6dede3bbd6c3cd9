/*
 * Static entry points that pass each commit on to the inherited AlarmDispatcher method of matching
 * shape.
 */
package com.alibaba.mtl.appmonitor;

/**
 * Alarm records: commitSuccess records a success, commitFail a failure, each optionally with a
 * detail.
 */
public class Alarm extends AlarmDispatcher {

    public static void commitSuccess(String module, String monitorPoint) {
        alarmSuccess(module, monitorPoint);
    }

    public static void commitSuccess(String module, String monitorPoint, String detail) {
        alarmSuccessDetail(module, monitorPoint, detail);
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMessage) {
        alarmFail(module, monitorPoint, errorCode, errorMessage);
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMessage, String detail) {
        // The dispatcher takes the detail before the error code and message, unlike this public
        // signature, so the arguments are reordered here.
        alarmFailDetail(module, monitorPoint, detail, errorCode, errorMessage);
    }
}
