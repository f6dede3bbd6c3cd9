package com.alibaba.doraemon.impl.eventbus;

import com.alibaba.doraemon.impl.threadpool.TaskRunner;

/**
 * Reports the messages and broadcasts that the maids pass on to the thread pool's monitors, as if
 * they were tasks: 1 queued, 2 before and 3 after handling, 4 dropped.
 */
class EventButlerImpl {

    static void notifyThreadMonitor(Object event, int type) {
        TaskRunner.getInstance().notifyThreadMonitor(event, null, type);
    }
}
