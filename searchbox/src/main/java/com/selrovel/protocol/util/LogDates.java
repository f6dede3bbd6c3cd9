package com.selrovel.protocol.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the log files: one file per hour.
 */
public final class LogDates {
    private LogDates() {
    }

    public static String formatTimestamp(Date time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time);
    }

    public static String formatForFileName(Date time) {
        return new SimpleDateFormat("yyyy-MM-dd_HH", Locale.US).format(time);
    }
}
