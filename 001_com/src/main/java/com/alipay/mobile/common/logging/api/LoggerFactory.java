package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * The logs of the mobile framework.
 */
public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new AndroidTraceLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }
}
