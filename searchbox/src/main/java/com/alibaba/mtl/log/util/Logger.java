/*
 * Writes to Android's debug log. debug joins its parts with no separator, so debug(t, "a", 1,
 * null) logs "a1null".
 */
package com.alibaba.mtl.log.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        Log.d(tag, builder.toString());
    }
}
