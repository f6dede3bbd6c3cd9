/*
 * Carries the calling thread's trace id across thread-pool tasks, posted messages and wrapped
 * runnables or callables. When work is handed off, the current id is stored against the task or
 * message (or inside the wrapper) and a transfer reference is taken. When the work starts, the id
 * is installed on the executing thread and the transfer reference is released; when it finishes,
 * the thread's id is cleared. mTransferId is touched from many threads, hence the synchronized
 * map, and the terminal callbacks remove their key so finished or cancelled work does not stay
 * mapped.
 */
package com.alibaba.doraemon.impl.trace;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.trace.hook.BroadcastIntercept;
import com.alibaba.doraemon.threadpool.ThreadMonitorTask;
import com.alibaba.doraemon.utils.MessageUtils;
import com.alibaba.doraemon.utils.MessageUtils.MessageLifeCycleListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class TraceIdTransmitter extends ThreadMonitorTask implements MessageLifeCycleListener {
    /**
     * Maps each task or message object to the trace id captured when it was handed off.
     */
    private Map<Object, String> mTransferId = Collections.synchronizedMap(new HashMap<Object, String>());

    /**
     * Construction hooks three sources at once: it passes itself to the THREAD artifact's start,
     * registers for message lifecycle callbacks, and installs broadcast interception on the
     * application context.
     */
    public TraceIdTransmitter() {
        com.alibaba.doraemon.threadpool.Thread thread =
                (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.start(this, null);

        MessageUtils.regMessageExeListener(this);

        BroadcastIntercept.intercept(Doraemon.getContext());
    }

    public static Runnable wrapRunnable(final Runnable runnable) {
        return new RunnableWrapper(runnable);
    }

    public static Callable<?> wrapCallable(final Callable<?> callable) {
        return new CallableWrapper(callable);
    }

    public static Message obtainMessage(Runnable runnable) {
        return MessageUtils.obtainMessage(runnable);
    }

    @Override
    public void onThreadStart(Object object, String taskName) {
        // Only a non-empty id on the calling thread is captured. Work submitted outside a trace
        // stays unmapped, and later callbacks for it skip the reference bookkeeping.
        String traceId = TraceId.getThreadTraceId();
        if (!TextUtils.isEmpty(traceId)) {
            mTransferId.put(object, traceId);
            TraceIdReference ref = TraceId.getTraceIdRef(traceId, "t");
            // 增加传输引用计数
            ref.incTransferRef();
        }
    }

    @Override
    public void onBeforeThreadExecute(Object object, String taskName) {
        String traceId = mTransferId.get(object);
        if (!TextUtils.isEmpty(traceId)) {
            TraceIdReference ref = TraceId.getTraceIdRef(traceId, "b");
            // The execution reference is taken before the transfer reference is released, so the
            // two counts are never both zero in between. If both were zero, the listener in
            // TraceImpl.init would drop the trace's cached state mid-handoff.
            TraceId.setThreadTraceId(traceId);
            // 增加执行引用计数
            ref.incRef();
            // 将执行引用计数和传输引用计数交换
            ref.decTransferRef();
        }
        mTransferId.remove(object);
    }

    @Override
    public void onAfterThreadExecute(Object task, String name) {
        String traceId = TraceId.getThreadTraceId();
        // A plain map lookup rather than getTraceIdRef, so a trace that was already dropped gives
        // null and is skipped.
        TraceIdReference ref = TraceId.sTraceIdRefs.get(traceId);

        if (ref != null) {
            // 减少执行引用计数
            ref.decRef();
        }

        mTransferId.remove(task);
        // Clears the id so the pooled thread does not carry it into unrelated later work.
        TraceId.setThreadTraceId(null);
    }

    @Override
    public void onThreadCanceled(Object task, String name) {
        mTransferId.remove(task);
    }

    @Override
    public void onMessageSend(Message message) {
        String traceId = TraceId.getThreadTraceId();
        if (!TextUtils.isEmpty(traceId)) {
            mTransferId.put(message, traceId);

            TraceIdReference ref = TraceId.getTraceIdRef(traceId, "m");
            // 增加传输引用计数
            ref.incTransferRef();
        }
    }

    @Override
    public void onMessageBeforeExe(Message message) {
        String traceId = mTransferId.get(message);
        if (!TextUtils.isEmpty(traceId)) {
            // Unlike the thread path, no execution reference is taken around a message, so
            // releasing the last transfer here can bring both counts to zero while the message
            // runs.
            TraceIdReference ref = TraceId.getTraceIdRef(traceId, "e");
            TraceId.setThreadTraceId(traceId);
            // 减少传输引用计数
            ref.decTransferRef();
        }

        mTransferId.remove(message);
    }

    @Override
    public void onMessageAfterExe(Message message) {
        mTransferId.remove(message);
        TraceId.setThreadTraceId(null);
    }

    @Override
    public void onMessageRecycled(Message message) {
        // A message recycled without being executed only loses its mapping here.
        mTransferId.remove(message);
    }

    public static class CallableWrapper implements Callable<Object> {
        private Callable<?> mRealCallable;
        private String mTraceId;

        public CallableWrapper(Callable<?> callable) {
            mRealCallable = callable;

            // The id is captured on the thread that does the wrapping, not the one that later
            // calls, so wrapping must happen inside the trace.
            String threadTraceId = TraceId.getThreadTraceId();
            if (!TextUtils.isEmpty(threadTraceId)) {
                mTraceId = threadTraceId;
                TraceIdReference ref = TraceId.getTraceIdRef(mTraceId, "r");
                // 增加传输引用计数
                ref.incTransferRef();
            }
        }

        @Override
        public Object call() throws Exception {
            if (mRealCallable != null) {
                TraceIdReference ref = TraceId.getTraceIdRef(mTraceId, "r");
                if (!TextUtils.isEmpty(mTraceId)) {
                    // 减少传输引用计数
                    ref.decTransferRef();
                }
                // Installs the captured id for the duration of the real call, then clears it so
                // the executing thread is left with no id.
                TraceId.setThreadTraceId(ref.getTraceId());
                Object object = mRealCallable.call();
                // 执行完后，移除traceid
                TraceId.setThreadTraceId(null);
                return object;
            }
            return null;
        }
    }

    public static class RunnableWrapper implements Runnable {
        private Runnable mRealRunnable;
        private String mTraceId;

        public RunnableWrapper(Runnable runnable) {
            mRealRunnable = runnable;

            // Same capture as CallableWrapper: the wrapping thread's id plus one transfer
            // reference per wrapper instance, released when run starts.
            String threadTraceId = TraceId.getThreadTraceId();
            if (!TextUtils.isEmpty(threadTraceId)) {
                mTraceId = threadTraceId;
                TraceIdReference ref = TraceId.getTraceIdRef(mTraceId, "r");
                // 增加传输引用计数
                ref.incTransferRef();
            }

        }

        @Override
        public void run() {
            if (mRealRunnable != null) {
                TraceIdReference ref = TraceId.getTraceIdRef(mTraceId, "r");
                if (!TextUtils.isEmpty(mTraceId)) {
                    // 减少传输引用计数
                    ref.decTransferRef();
                }
                TraceId.setThreadTraceId(ref.getTraceId());
                mRealRunnable.run();

                // 执行完后，移除traceid
                TraceId.setThreadTraceId(null);
            }

        }
    }
}
