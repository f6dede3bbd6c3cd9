/*
 * Runs submitted work on a fixed number of daemon threads named wk-1, wk-2 and so on. Tasks beyond
 * the thread count wait in the pool's queue.
 */
package com.alibaba.wukong.base;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed pool of daemon threads for the SDK's background work.
 */
public class DefaultThreadExecutor implements Executor {
    private final ExecutorService mPool;

    public DefaultThreadExecutor(int threads) {
        // The counter belongs to this executor, so each pool numbers its threads from 1.
        final AtomicInteger count = new AtomicInteger();
        mPool = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "wk-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public void execute(Runnable command) {
        mPool.execute(command);
    }
}
