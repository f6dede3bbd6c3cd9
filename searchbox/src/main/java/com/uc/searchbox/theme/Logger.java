/*
 * Static wrappers around android.util.Log with the fixed tag "SearchApp". Each message is prefixed
 * with its label in brackets. Only debug output checks AppState.isDebugEnabled; warnings and
 * errors are always written.
 */
package com.uc.searchbox.theme;

import android.util.Log;

import com.uc.searchbox.baselib.util2.AppState;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
	
	public static void d(String msgLabel, String message) {
		if (AppState.isDebugEnabled()) {
			Log.d("SearchApp", formatMessage(msgLabel, message));
		}
	}

	public static void w(String msgLabel, String message) {
		Log.w("SearchApp", formatMessage(msgLabel, message));
	}

	public static void w(String msgLabel, String message,
			Throwable cause) {
		// The full stack trace of cause is appended to the message text.
		Log.w("SearchApp", formatMessage(msgLabel, message
				+ " Exception: " + stackTraceToString(cause)));
	}

	public static void e(String msgLabel, String message,
			Throwable cause) {
		Log.e("SearchApp", formatMessage(msgLabel, message
				+ " Exception: " + stackTraceToString(cause)));
	}

	private static String formatMessage(String msgLabel, String message) {
		// For example, label "Net" and message "timeout" give "[Net] timeout".
		return "[" + msgLabel + "] " + message;
	}

	private static String stackTraceToString(Throwable cause) {
		// 1024 is only the starting capacity, and the buffer grows for longer traces.
		StringWriter stringWriter = new StringWriter(1024);
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// A null cause throws NullPointerException here.
		cause.printStackTrace(printWriter);
		printWriter.close();
		return stringWriter.toString();
	}

}
