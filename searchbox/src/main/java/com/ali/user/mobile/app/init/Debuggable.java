/*
 * A process-wide debug switch that is off until setDebug(true) is called.
 */
package com.ali.user.mobile.app.init;

public class Debuggable {
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
