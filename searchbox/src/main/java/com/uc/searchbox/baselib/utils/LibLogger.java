/*
 * Wraps android.util.Log so that every message is written under one shared tag, and the caller's
 * tag becomes a bracketed prefix of the message text. The Throwable overloads render the full
 * stack trace to a string and append it after the message.
 */
package com.uc.searchbox.baselib.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LibLogger {
    public static final String TAG = "SearchBaseLib";  // log tag

    public static void d(String tag, String msg) {
        Log.d(TAG, getLogMsg(tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, getLogMsg(tag, msg));
    }

    public static void i(String tag, String msg)  {
        Log.i(TAG, getLogMsg(tag, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, getLogMsg(tag, msg));
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, getLogMsg(tag, msg));
    }

    public static void w(String tag, String msg, Throwable exception) {
        Log.w(TAG, getLogMsg(tag, msg + " Exception: " + getExceptionMsg(exception)));
    }

    public static void e(String tag, String msg, Throwable exception) {
        Log.e(TAG, getLogMsg(tag, msg + " Exception: " + getExceptionMsg(exception)));
    }

    /**
     * For example, tag "Net" and msg "timeout" give "[Net] timeout".
     */
    private static String getLogMsg(String tag, String msg) {
        return "[" + tag + "] " + msg;
    }

    /**
     * Prints the stack trace into an in-memory buffer instead of a stream; a null exception throws
     * NullPointerException at the printStackTrace call.
     */
    private static String getExceptionMsg(Throwable exception) {
        StringWriter sWriter = new StringWriter(1024);
        PrintWriter pWriter = new PrintWriter(sWriter);
        exception.printStackTrace(pWriter);
        // Closing flushes the PrintWriter, so all the text is in the StringWriter before it is
        // read.
        pWriter.close();
        return sWriter.toString();
    }
}
