package com.alibaba.doraemon.trace;

import java.io.OutputStream;
import java.util.Date;

/**
 * A log kept per trace: started with a title and category, written line by line, and read back by
 * category and time span.
 */
public interface Trace {
    void startTrace(String title, String category, String... traceId);

    void endTrace();

    void info(String... messages);

    void error(String... messages);

    Runnable wrapRunnable(Runnable runnable);

    void fill2OutputStream(OutputStream outputStream, String category, int level, Date beginTime, Date endTime);

    void fillAll2OutputStream(String category, OutputStream outputStream, int level, Date beginTime, Date endTime);
}
