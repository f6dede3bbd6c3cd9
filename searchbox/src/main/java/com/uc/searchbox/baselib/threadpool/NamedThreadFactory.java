/*
 * Creates pool threads named UiThreadPool#n or BkgThreadPool#n, chosen by the constructor flag,
 * with n counting up from 1 per factory.
 */
package com.uc.searchbox.baselib.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名的工厂模式
 */
class NamedThreadFactory implements ThreadFactory {
    /**
     * Atomic so that concurrent newThread calls never get the same number.
     */
    private AtomicInteger mCount = new AtomicInteger(1);
    private boolean uiThread;

    public NamedThreadFactory(boolean uiThread) {
        this.uiThread = uiThread;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Thread newThread(Runnable r) {
        return uiThread ? new Thread(r, "UiThreadPool#" + mCount.getAndIncrement()) : new Thread(r, "BkgThreadPool#" + mCount.getAndIncrement());
    }
}
