/*
 * Sends every level to Android logcat under the tag "lwp", each message passed through
 * String.valueOf so a null message is logged as "null".
 */
package com.selrovel.protocol.log;

import android.util.Log;

/**
 * Writes LWP logs to logcat under the tag "lwp".
 */
public class LogcatWriter implements Logger {
    private static final String TAG = "lwp";

    @Override
    public void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    @Override
    public void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    @Override
    public void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    @Override
    public void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    @Override
    public void error(String message, Throwable e) {
        Log.e(TAG, String.valueOf(message), e);
    }

    @Override
    public void debugFormat(String format, Object... args) {
        // Resolves to the Logger default debug(String, Object...), so a trailing Throwable in args
        // sends the formatted message to error instead; the other two format methods work the same
        // way.
        debug(format, args);
    }

    @Override
    public void warnFormat(String format, Object... args) {
        warn(format, args);
    }

    @Override
    public void infoFormat(String format, Object... args) {
        info(format, args);
    }
}
