package com.alibaba.doraemon.impl.trace;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The reference count of one trace id, and the trace id current on each thread.
 */
public class TraceId extends TraceIdReference {

    /**
     * Looked up with the thread's id, which may be null.
     */
    static final Map<String, TraceId> sTraceIdRefs = Collections.synchronizedMap(new HashMap<String, TraceId>());

    private static final ThreadLocal<String> sThreadTraceId = new ThreadLocal<String>();

    protected TraceId(String traceId) {
        super(traceId);
    }

    /**
     * The reference of the id, made on first use; an empty id gets a new random one. The tag marks
     * where a new reference was made.
     */
    public static TraceId getTraceIdRef(String traceId, String tag) {
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString().replace("-", "");
        }
        synchronized (sTraceIdRefs) {
            TraceId ref = sTraceIdRefs.get(traceId);
            if (ref == null) {
                ref = new TraceId(traceId);
                ref.setTag(tag);
                sTraceIdRefs.put(traceId, ref);
            }
            return ref;
        }
    }

    public static String getThreadTraceId() {
        return sThreadTraceId.get();
    }

    public static void setThreadTraceId(String traceId) {
        sThreadTraceId.set(traceId);
    }
}
