/*
 * Passes login log calls straight to android.util.Log at debug, info or error level, with an
 * optional throwable for errors.
 */
package com.taobao.login4android.log;

import android.util.Log;

public class LoginTLogAdapter {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
