package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.im.context.IMContext;

import java.io.File;

/**
 * Utilities to startTrace and act as a operation call stack tracing part.
 */
public class TraceUtils {
    
    /**
     * Start a trace object for the given category.
     * 
     * @param category the trace's category name
     * @return the trace object which isn't null
     */
    public static TraceWrapper startTrace(String category) {
    	// The artifact may be null. A wrapper is still returned, so callers need no null check.
    	Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        if (trace != null) {
            // With uid 42, the trace path is "42" + File.separator + "im", which is "42/im" on
            // Android.
            trace.startTrace(category, IMContext.getInstance().getUid() + File.separator + "im");
        } else {
            Log.w("TraceUtil", "Trace getArtifact is null");
        }
        return new TraceWrapper(trace);
    }

    /**
     * Trace the log info in the given category.
     * 
     * @param category the trace's category name
     * @param tag 信息标签
     * @param msg  打印的log信息
     */
    public static void traceInfo(String msg, String category, String tag) {
        TraceWrapper trace = null;
        try {
            trace = startTrace(category);
            trace.infoWithTag(tag, msg);
        } finally {
            endTrace(trace);
        }
    }

    /**
     * End the trace object
     * 
     * @param trace the trace object
     */
    public static void endTrace(TraceWrapper trace) {
        // A null trace is accepted, so finally blocks can call this before startTrace has
        // returned.
        if (trace != null) {
			trace.endTrace();
        }
    }

    /**
     * Trace info with the given category.
     * 
     * @param category the trace's category name
     * @param msg the info log
     */
    public static void info(String category, String msg) {
        TraceWrapper trace = null;
        try {
            trace = startTrace(category);
            trace.info(msg);
        } finally {
            endTrace(trace);
        }
    }

    /**
     * Trace error info with the given category.
     * 
     * @param category the trace's category name
     * @param msg the error log
     */
    public static void error(String category, String msg) {
        TraceWrapper trace = null;
        try {
            trace = startTrace(category);
            trace.error(msg);
        } finally {
            endTrace(trace);
        }
    }
}
