/*
 * Implements TraceLogger by passing each call straight to the matching android.util.Log level,
 * with the tag as the log tag. The throwable form of error logs an empty message along with the
 * stack trace.
 */
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Trace log written to the device log.
 */
class AndroidTraceLogger implements TraceLogger {

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void error(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
