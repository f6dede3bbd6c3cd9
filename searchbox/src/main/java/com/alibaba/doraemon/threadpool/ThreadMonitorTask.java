package com.alibaba.doraemon.threadpool;

import java.util.concurrent.Callable;

/**
 * Started on a Thread, it is not run but registered to hear of every other task: when it is
 * started, right before and after it runs, and when it is cancelled.
 */
public abstract class ThreadMonitorTask implements Callable<Object> {

    @Override
    public Object call() {
        return null;
    }

    public boolean isCancel() {
        return false;
    }

    public abstract void onThreadStart(Object task, String group);

    public abstract void onBeforeThreadExecute(Object task, String group);

    public abstract void onAfterThreadExecute(Object task, String group);

    public abstract void onThreadCanceled(Object task, String group);
}
