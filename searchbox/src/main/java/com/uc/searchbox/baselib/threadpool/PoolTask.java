/*
 * Orders tasks for a priority queue: compareTo returns -1 when this task should come first.
 */
package com.uc.searchbox.baselib.threadpool;

import java.util.concurrent.FutureTask;

/**
 * 线程池中的任务：优先级高的先执行，同优先级按提交时间先后执行；uiTask 只说明所在的线程池
 */
public class PoolTask extends FutureTask<Void> implements Comparable<PoolTask> {
    private final int priority;
    /**
     * Stays 0 until setSubmitTime is called, so unset tasks of equal priority compare as equal.
     */
    private long submitTime;

    public PoolTask(Runnable runnable, boolean uiTask) {
        // Default priority is 5.
        this(runnable, uiTask, 5);
    }

    public PoolTask(Runnable runnable, boolean uiTask, int priority) {
        super(runnable, null);
        this.priority = priority;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    @Override
    public int compareTo(PoolTask another) {
        if (priority != another.priority) {
            // A higher number wins: priority 8 against 5 gives -1, so 8 sorts ahead.
            return priority > another.priority ? -1 : 1;
        }
        return submitTime < another.submitTime ? -1 : (submitTime == another.submitTime ? 0 : 1);
    }
}
