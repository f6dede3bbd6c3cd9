/*
 * Runnable whose run constructs a NativeCrashLib; it also holds the StatisticalExceptionHandler it
 * was created with.
 */
package com.alipay.mobile.core.exception;

final class NativeCrashLoadTask implements Runnable {
    final StatisticalExceptionHandler handler;

    NativeCrashLoadTask(StatisticalExceptionHandler handler) {
        this.handler = handler;
    }

    public void run() {
        new NativeCrashLib();
    }
}
