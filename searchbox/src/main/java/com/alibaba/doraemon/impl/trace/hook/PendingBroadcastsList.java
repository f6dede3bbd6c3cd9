package com.alibaba.doraemon.impl.trace.hook;

import android.text.TextUtils;

import com.alibaba.doraemon.impl.trace.TraceId;

import java.util.ArrayList;

/**
 * Stands for LocalBroadcastManager's list of pending broadcasts. The trace id of the thread that
 * queues a broadcast is made current on the thread that delivers it, when it empties the list;
 * BroadcastInterceptHandlerProxy releases it afterwards.
 */
class PendingBroadcastsList extends ArrayList<Object> {
    private String mTraceId;

    @Override
    public synchronized boolean add(Object broadcast) {
        String traceId = TraceId.getThreadTraceId();
        if (!TextUtils.isEmpty(traceId) && mTraceId == null) {
            mTraceId = traceId;
            TraceId.getTraceIdRef(traceId, "p").incTransferRef();
        }
        return super.add(broadcast);
    }

    @Override
    public synchronized void clear() {
        if (mTraceId != null) {
            TraceId.setThreadTraceId(mTraceId);
            mTraceId = null;
        }
        super.clear();
    }
}
