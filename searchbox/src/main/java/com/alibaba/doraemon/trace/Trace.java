package com.alibaba.doraemon.trace;

import android.os.Message;

import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * A log kept per trace: started with a title and category, written line by line, and read back by
 * category and time span.
 */
public interface Trace {
    void startTrace(String title, String category, String... traceId);

    void endTrace();

    void info(String... messages);

    void error(String... messages);

    /**
     * Logs that work of one trace goes on under another.
     */
    void bridge(String fromTraceId, String toTraceId);

    void bridgeFrom(String fromTraceId);

    void bridgeTo(String toTraceId);

    /**
     * The wrapped task runs under the trace id current where it was wrapped.
     */
    Runnable wrapRunnable(Runnable runnable);

    Callable<?> wrapCallable(Callable<?> callable);

    Message obtainMessage(Runnable runnable);

    void fill2OutputStream(OutputStream outputStream, String category, int level, Date beginTime, Date endTime);

    void fillAll2OutputStream(OutputStream outputStream, int level, Date beginTime, Date endTime);

    void fillAll2OutputStream(String category, OutputStream outputStream, int level, Date beginTime, Date endTime);
}
