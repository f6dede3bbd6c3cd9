/*
 * Detects trace instances that became unreachable without endTrace. startRef stores a weak
 * reference in a WeakHashMap keyed by the instance and registers it on a shared reference queue.
 * endRef marks the reference ended and drops the entry. checkRef, called from TraceImpl's start,
 * drains the queue and reports any collected instance that was never ended.
 */
package com.alibaba.doraemon.impl.trace;

import com.alibaba.doraemon.Doraemon;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.WeakHashMap;

public class TraceRefChecker {
    private final Map<TraceImpl, LogWeakReference> mCheckRefList = Collections.synchronizedMap(new WeakHashMap<TraceImpl, LogWeakReference>(10));
    /**
     * Static, so the weak references of every checker land on the same queue.
     */
    private static final ReferenceQueue<Object> mCheckRefQueue = new ReferenceQueue<Object>();


    public void startRef(String title, TraceIdReference reference, TraceImpl traceImpl) {
        LogWeakReference ref = new LogWeakReference(traceImpl, mCheckRefQueue, title, reference);
        ref.start();
        mCheckRefList.put(traceImpl, ref);
    }

    public void endRef(TraceImpl traceImpl) {
        LogWeakReference logWeakReference = mCheckRefList.get(traceImpl);
        if (logWeakReference != null) {
            // 关闭检查开关
            logWeakReference.end();
            mCheckRefList.remove(traceImpl);
        }

    }

    public List<TraceIdReference> checkRef() {
        // poll never blocks; only references the garbage collector has already enqueued are
        // drained.
        LogWeakReference logWeakReference = (LogWeakReference) mCheckRefQueue.poll();
        List<TraceIdReference> list = new ArrayList<>();

        while (logWeakReference != null) {
            // 未调用end就被gc了&&开启引用检测，直接抛出异常
            if (logWeakReference.getState() != LogWeakReference.WEAKREFERENCE_STATE_END) {
                // In debug mode a leak throws immediately. Otherwise the trace reference is
                // returned for the caller to release, tagged with the title for its error line.
                if (Doraemon.getDebugMode()) {
                    throw new RuntimeException("Some Places " + logWeakReference.getTag() + " should call endTrace !");
                } else if (logWeakReference.mTraceIdRef != null) {
                    list.add(logWeakReference.mTraceIdRef);
                    logWeakReference.mTraceIdRef.setTag(logWeakReference.getTag());
                }
            }

            logWeakReference = (LogWeakReference) mCheckRefQueue.poll();
        }
        return list;
    }

    public class LogWeakReference extends WeakReference<TraceImpl> {

        public static final int WEAKREFERENCE_STATE_DEFAULT = 0;//弱引用默认状态
        public static final int WEAKREFERENCE_STATE_START = 1;//弱引用开启
        public static final int WEAKREFERENCE_STATE_END = 2;//弱引用关闭

        /**
         * DEFAULT until start(), END after end(); only END exempts a collected instance from being
         * reported.
         */
        private int mState = WEAKREFERENCE_STATE_DEFAULT;
        public String mTag = "";//当前弱引用标识
        public TraceIdReference mTraceIdRef;


        public LogWeakReference(TraceImpl referent, ReferenceQueue q, String tag, TraceIdReference ref) {
            super(referent, q);
            mTag = tag;
            this.mTraceIdRef = ref;
        }

        public void start() {
            mState = WEAKREFERENCE_STATE_START;
        }

        public void end() {
            mState = WEAKREFERENCE_STATE_END;
        }

        public int getState() {
            return mState;
        }

        public String getTag() {
            return mTag;
        }

    }
}
