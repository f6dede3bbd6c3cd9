/*
 * Null-tolerant wrapper over a Doraemon Trace: each method forwards to the trace, and when none
 * was supplied the methods do nothing and wrapRunnable returns the runnable unchanged.
 */
package com.alibaba.wukong.analytics;

import com.alibaba.doraemon.trace.Trace;

public class WKTrace {
	private Trace mTrace;
	
	public WKTrace(Trace trace) {
		mTrace = trace;
	}
	
	public void info(String logContent) {
		if (mTrace != null) {
			mTrace.info(logContent);
		}
	}
	
	public void error(String logContent) {
		if (mTrace != null) {
			mTrace.error(logContent);
		}
	}
	
	public void bridgeTo(String logType, String logContent) {
		if (mTrace != null) {
			mTrace.info(logType, logContent);
		}
	}

	public void endTrace() {
		if (mTrace != null) {
			mTrace.endTrace();
		}
	}
	
	public Runnable wrapRunnable(Runnable runnable) {
		return mTrace != null ? mTrace.wrapRunnable(runnable) : runnable;
	}
}
