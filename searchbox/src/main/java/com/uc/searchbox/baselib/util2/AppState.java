/*
 * Holds process-wide settings in static fields: the application context and two classes, which
 * init sets together, plus a log level and debug and trace flags that each have their own setter.
 * Each getter returns the field as last set. Before init runs, the context and classes are null,
 * and the level and flags read 0 and false until they are set.
 */
package com.uc.searchbox.baselib.util2;

import android.content.Context;

public class AppState {
	private static Context appContext = null;
	private static Class activityClass = null;
	private static Class serviceClass = null;
	private static int logLevel = 0;
	private static boolean debugEnabled = false;
	private static boolean traceEnabled = false;

	public static Context getAppContext() {
		return appContext;
	}

	public static Class getActivityClass() {
		return activityClass;
	}

	public static Class getServiceClass() {
		return serviceClass;
	}

	public static void init(Context context,
							Class activityClass,
							Class serviceClass) {
		AppState.appContext = context;
		AppState.activityClass = activityClass;
		AppState.serviceClass = serviceClass;
	}

	public static void setLogLevel(int logLevel) {
		AppState.logLevel = logLevel;
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		AppState.debugEnabled = debugEnabled;
	}

	public static void setTraceEnabled(boolean traceEnabled) {
		AppState.traceEnabled = traceEnabled;
	}

	public static int getLogLevel() {
		return logLevel;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static boolean isTraceEnabled() {
		return traceEnabled;
	}
}
