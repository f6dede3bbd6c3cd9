/*
 * Logging interface with four levels, each taking a tag and a message, plus an error form that
 * takes a throwable.
 */
package com.alipay.mobile.common.logging.api.trace;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, Throwable t);
}
