/*
 * Returns extra text about an uncaught throwable on the given thread.
 */
package com.alipay.mobile.common.logging.api;

public interface UncaughtExceptionCallback {
    String getExternalExceptionInfo(Thread thread, Throwable throwable);
}
