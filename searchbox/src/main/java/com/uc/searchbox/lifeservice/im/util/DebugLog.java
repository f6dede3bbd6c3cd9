package com.uc.searchbox.lifeservice.im.util;

/**
 * Callers can leave calls in place, though their arguments are still evaluated.
 */
public class DebugLog {

    // Logging is disabled; this does nothing.
    public static void debug(String tag, String message) {
    }
}
