/*
 * Writes messages to the Android log, filtered by one process-wide minimum level that setLogEnable
 * changes. Each level method checks isLogEnable for its own level before it builds the text. The
 * shorter overloads pass null for a missing sequence number or throwable, and text puts a non-null
 * sequence number in front of the message.
 */
package mtopsdk.common.util;

import android.util.Log;

/**
 * Log of the network SDKs. A message is written when its level is at or above the log level
 * (InfoEnable by default). Messages with a sequence number carry it in front.
 */
public class TBSdkLog {
    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    private static LogEnable logLevel = LogEnable.InfoEnable;
    private static boolean tLogEnabled = true;

    public static void setLogEnable(LogEnable level) {
        logLevel = level;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static boolean isLogEnable(LogEnable level) {
        // Compares enum order. With the default InfoEnable (ordinal 2), DebugEnable (1) is dropped
        // and WarnEnable (3) passes. Setting NoneEnable silences every level, and NoneEnable
        // itself is never loggable.
        return level.ordinal() >= logLevel.ordinal() && level != LogEnable.NoneEnable;
    }

    private static String text(String seqNo, String msg) {
        // For seqNo "42" and msg "done" this gives "[seq:42]done"; a null seqNo leaves the message
        // as it is.
        return seqNo == null ? msg : "[seq:" + seqNo + "]" + msg;
    }

    public static void d(String tag, String msg) {
        d(tag, null, msg);
    }

    public static void d(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.DebugEnable)) {
            Log.d(tag, text(seqNo, msg));
        }
    }

    public static void i(String tag, String msg) {
        i(tag, null, msg);
    }

    public static void i(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, text(seqNo, msg));
        }
    }

    public static void w(String tag, String msg) {
        w(tag, null, msg, null);
    }

    public static void w(String tag, String seqNo, String msg) {
        w(tag, seqNo, msg, null);
    }

    public static void w(String tag, String msg, Throwable e) {
        w(tag, null, msg, e);
    }

    public static void w(String tag, String seqNo, String msg, Throwable e) {
        if (isLogEnable(LogEnable.WarnEnable)) {
            Log.w(tag, text(seqNo, msg), e);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, null, msg, null);
    }

    public static void e(String tag, String seqNo, String msg) {
        e(tag, seqNo, msg, null);
    }

    public static void e(String tag, String msg, Throwable e) {
        e(tag, null, msg, e);
    }

    public static void e(String tag, String seqNo, String msg, Throwable e) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, text(seqNo, msg), e);
        }
    }
}
