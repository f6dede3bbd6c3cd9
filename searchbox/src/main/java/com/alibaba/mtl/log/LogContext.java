package com.alibaba.mtl.log;

import android.content.Context;

/**
 * The application context that the log SDK was started with.
 */
public class LogContext {
    private static Context context;

    public static void setContext(Context context) {
        LogContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
