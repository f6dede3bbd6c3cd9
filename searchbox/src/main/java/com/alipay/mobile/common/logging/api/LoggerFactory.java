/*
 * Holds one trace logger, one log context and one monitor logger, each created when the class
 * loads. Every getter returns the same shared instance, so state set on the context is seen by all
 * callers.
 */
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * The logs of the mobile framework.
 */
public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new AndroidTraceLogger();
    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }
}
