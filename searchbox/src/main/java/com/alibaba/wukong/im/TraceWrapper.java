/*
 * Wraps a Trace that may be null, as TraceUtils.startTrace can pass it, so callers can log and end
 * traces without null checks. Each method does nothing when there is no trace.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.trace.Trace;

public class TraceWrapper {
	private Trace trace;

	public TraceWrapper(Trace trace) {
		this.trace = trace;
	}
	public void info(String msg) {
		if (trace != null) {
			trace.info(msg);
		}
	}
	public void error(String msg) {
		if (trace != null) {
			trace.error(msg);
		}
	}
    public void infoWithTag(String tag, String msg) {
    	if (trace != null) {
    		trace.info(tag, msg);
    	}
    }
	public void endTrace() {
		if (trace != null) {
			trace.endTrace();
		}
	}
	/**
	 * Without a trace, the command is returned unchanged.
	 */
	public Runnable wrapRunnable(Runnable command) {
		return (trace != null ? trace.wrapRunnable(command) : command);
	}
}
