/*
 * Counts how many holders are using one trace id. It keeps two counts: execution references, with
 * a per-thread breakdown, and transfer references for work handed off but not yet run. Every
 * change to either count runs all registered listeners on the changing thread while that thread
 * holds this object's monitor, so a listener can read both counts consistently and act when both
 * reach zero. The listener list is static and shared by all instances.
 */
package com.alibaba.doraemon.impl.trace;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TraceIdReference {
    private static final String TAG = "TraceIdReference";

    /**
     * Copy-on-write list: the loops in the counter methods iterate over a snapshot, so a
     * concurrent addListener cannot disturb an iteration already running.
     */
    private static List<TraceIdRefListener> sListeners = new CopyOnWriteArrayList<TraceIdRefListener>();

    /**
     * Execution references per thread id; an entry is removed when it drops to zero, so only
     * threads that still hold a reference appear here.
     */
    private Map<Long, Integer> mThreadRef = new HashMap<>();
    private int mTransferRefCount = 0;
    private int mRefCount = 0;
    private String mTraceId;
    private String mTag;

    protected TraceIdReference(String traceId) {
        mTraceId = traceId;
    }

    /**
     * Raises the total and the caller's per-thread count and returns the per-thread value. For
     * example, a thread calling twice gets 1 then 2, whatever other threads hold.
     */
    public synchronized int incRef() {
        mRefCount++;
        long threadId = Thread.currentThread().getId();
        Integer integer = mThreadRef.get(threadId);
        int ref = 1;
        if (integer == null) {
            mThreadRef.put(threadId, 1);
        } else {
            ref = integer + 1;
            mThreadRef.put(threadId, ref);
        }
        Iterator<TraceIdRefListener> iterator = sListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onTraceIdRefChanged(this);
        }
        return ref;
    }

    /**
     * Returns the caller's per-thread count after the decrement, or 0 when this thread held none.
     * Underflow on either count is logged and skipped, yet listeners are still notified.
     */
    public synchronized int decRef() {
        if (mRefCount > 0) {
            mRefCount--;
        } else {
            Log.e(TAG, "ref is 0,can't dec");
        }

        long threadId = Thread.currentThread().getId();
        int ref = 0;
        Integer integer = mThreadRef.get(threadId);
        if (integer != null) {
            ref = integer - 1;
            if (ref > 0) {
                mThreadRef.put(threadId, ref);
            } else {
                mThreadRef.remove(threadId);
            }
        } else {
            Log.e(TAG, "thread ref is 0,can't dec");
        }
        Iterator<TraceIdRefListener> iterator = sListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onTraceIdRefChanged(this);
        }
        return ref;
    }

    public synchronized void incTransferRef() {
        mTransferRefCount++;
        Iterator<TraceIdRefListener> iterator = sListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onTraceIdRefChanged(this);
        }
    }

    public synchronized void decTransferRef() {
        if (mTransferRefCount > 0) {
            mTransferRefCount--;
        } else {
            Log.e(TAG, "TransferRefCount is 0,can't dec");
        }
        Iterator<TraceIdRefListener> iterator = sListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onTraceIdRefChanged(this);
        }
    }

    public synchronized int getTransferRefCount() {
        return mTransferRefCount;
    }

    public synchronized int getRefCount() {
        return mRefCount;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Unsynchronized; TraceRefChecker writes it to label a reference left open by a trace that was
     * collected without ending.
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public static synchronized void addListener(TraceIdRefListener listener) {
        sListeners.add(listener);
    }

    public interface TraceIdRefListener {
        void onTraceIdRefChanged(TraceIdReference traceIdReference);
    }

}
