/*
 * Wraps android.util.Log so every message goes out under one fixed tag, with the caller's tag
 * prefixed in brackets: tag "Net" and message "timeout" log as "[Net] timeout". Only debug output
 * is gated, by AppState.isDebugEnabled(); info, warn and error always log. The overloads that take
 * a Throwable append its full stack trace, and the one-letter methods delegate to the long-named
 * ones.
 */
package com.uc.searchbox.baselib.util2;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
	private static final String TAG = "SearchBaseLib";

	public static void debug(String tag, String message) {
		if (AppState.isDebugEnabled())
			Log.d(TAG, formatMessage(tag, message));
	}

	public static void info(String tag, String message) {
		Log.i(TAG, formatMessage(tag, message));
	}

	public static void warn(String tag, String message) {
		Log.w(TAG, formatMessage(tag, message));
	}

	public static void warn(String tag, String message, Throwable e) {
		Log.w(TAG, formatMessage(tag, message + " Exception: " + stackTraceToString(e)));
	}

	public static void error(String tag, String message) {
		Log.e(TAG, formatMessage(tag, message));
	}

	public static void error(String tag, String message, Throwable e) {
		Log.e(TAG, formatMessage(tag, message + " Exception: " + stackTraceToString(e)));
	}

	private static String formatMessage(String tag, String message) {
		return "[" + tag + "] " + message;
	}

	/**
	 * Renders the trace as printStackTrace would print it, collected in memory instead of on a
	 * stream.
	 */
	private static String stackTraceToString(Throwable e) {
		StringWriter sw = new StringWriter(1024);
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}

	public static void d(String tag, String message) {
		debug(tag, message);
	}

	public static void i(String tag, String message) {
		info(tag, message);
	}

	public static void w(String tag, String message, Throwable e) {
		warn(tag, message, e);
	}

	public static void e(String tag, String message, Throwable e) {
		error(tag, message, e);
	}
}
