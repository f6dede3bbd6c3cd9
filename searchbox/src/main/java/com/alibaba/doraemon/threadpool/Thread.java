package com.alibaba.doraemon.threadpool;

import android.os.Handler;

import com.alibaba.doraemon.Priority;

import java.util.concurrent.Callable;

/**
 * One task on the Doraemon thread pool (the "THREAD" artifact), optionally in a named group that
 * limits how many of its tasks run at once. Each instance starts at most one task.
 */
public interface Thread {

    void start(Runnable r);

    void start(String name, Runnable r);

    /**
     * The callback gets the callable's result on the main thread.
     */
    void start(Callable<?> c, Handler.Callback callback);

    void start(String name, Callable<?> c, Handler.Callback callback);

    void start(ProgressCallable<?> c);

    void cancel(boolean mayInterruptIfRunning);

    void setPriority(Priority priority);

    void addThread2Group(String groupName);

    void removeThreadFromGroup(String groupName);

    void cancelGroupThread(boolean mayInterruptIfRunning);

    void pauseGroupThread();

    void resumeGroupThread();

    void setGroupConcurrents(int concurrents);

    String dumpThreadStatus();

    boolean isCancelled();

    String getGroupName();

    Priority getPriority();
}
