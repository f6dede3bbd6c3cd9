/*
 * Wraps android.util.Log with one tag and level; isLoggable checks both, and println writes with
 * them.
 */
package com.uc.searchbox.download;

import android.util.Log;

class RequestLogger {

    private int level;

    private String tag;

    final boolean isLoggable() {
        return Log.isLoggable(tag, level);
    }

    final void println(String message) {
        Log.println(level, tag, message);
    }

}
