/*
 * Lazily creates one shared single-thread scheduled executor for config work, with threads from
 * ConfigThreadFactory.
 */
package com.taobao.wswitch.config2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ConfigScheduler {

    private static volatile ScheduledExecutorService executor;

    public static ScheduledExecutorService getExecutor() {
        // Double-checked locking; the volatile field makes the created executor visible to other
        // threads.
        if (executor == null) {
            synchronized (ConfigScheduler.class) {
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1, new ConfigThreadFactory());
                }
            }
        }
        return executor;
    }

}
