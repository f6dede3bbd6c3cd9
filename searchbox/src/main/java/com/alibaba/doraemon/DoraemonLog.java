/*
 * Thin wrappers over android.util.Log under the caller's tag. The mode check runs on every call,
 * so a change of running mode takes effect at once.
 */
package com.alibaba.doraemon;

import android.util.Log;

/**
 * Logging of the Doraemon components; debug lines only in debug mode.
 */
public class DoraemonLog {

    public static void d(String tag, String msg) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            // String.valueOf turns a null msg into the text "null" before logging.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
