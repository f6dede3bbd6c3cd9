/*
 * Shared upload endpoint and log-type labels for log uploads. The fields are public, static and
 * not final, so any code can reassign them at runtime.
 */
package com.alipay.mobile.logmonitor.util;

public class UploadConstants {

    public static String uploadUrl = "http://log-gateway.example/loggw/extLog.do";
    public static String logcatLogType = "logcat";
    public static String appLogType = "applog";
    public static String trafficLogType = "trafficLog";
    public static String anrLogType = "anrLog";
    
    public static String iosLogType = "iosLog";
    
    public static String traceviewWalletType = "traceviewWallet";
    public static String traceviewPushType = "traceviewPush";
    
    public static String stacktracerWalletType = "stacktracerWallet";
    public static String stacktracerPushType = "stacktracerPush";
}
