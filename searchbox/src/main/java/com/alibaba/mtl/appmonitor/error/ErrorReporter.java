package com.alibaba.mtl.appmonitor.error;

import android.util.Log;

import com.alibaba.mtl.log.util.Logger;

/**
 * Reports a failure of the monitor itself; it goes to the log.
 */
public class ErrorReporter {

    public static void report(Throwable t) {
        Logger.log("AppMonitor", "[ErrorReporter] " + Log.getStackTraceString(t));
    }
}
