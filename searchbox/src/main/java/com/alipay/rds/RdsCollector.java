/*
 * Static, synchronized front end over RdsRecorder. init stores the context and starts a new
 * recording session with the given user info, and the record methods pass UI events through.
 * getData builds the JSON report. Because every entry point locks the same class, the shared lists
 * in RdsRecorder are not changed by two of these calls at once.
 */
package com.alipay.rds;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.rds.collect.RdsRecorder;

import java.util.Map;

public class RdsCollector {
	private static boolean debug = false;  //app运行时，是否打印日志

	private static Context context = null; //用于访问系统资源

	public static synchronized boolean init(Context context, Map<String, String> argMap) {

		// A null context leaves both the stored context and any earlier session unchanged.
		if(context == null)
			return false;

		setContext(context);

		RdsRecorder.saveUserInfo(context, argMap);

		return true;
	}

	public static synchronized void recordClick(View view) {

		RdsRecorder.recordClick(view);
	}

	public static synchronized void recordKeyDown(View view, CharSequence key){
		RdsRecorder.recordKeyDown(view, key);
	}

	public static synchronized void onFocusChange(View view, boolean focus) {
		RdsRecorder.onFocusChange(view, focus);
	}

	public static synchronized void recordTouch(View view, MotionEvent event) {
		RdsRecorder.recordTouch(view, event);
	}

	public static synchronized String getData() {
		// Returns null until init has succeeded once, because the context is set only there.
		if(null == RdsCollector.getContext())
			return null;
		//生成报告
		String report = RdsRecorder.buildReport(getContext());
		return report;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		RdsCollector.context = context;
	}

	public static boolean isDebug() {
		return debug;
	}
}
