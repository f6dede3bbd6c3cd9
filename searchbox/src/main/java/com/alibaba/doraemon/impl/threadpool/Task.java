package com.alibaba.doraemon.impl.threadpool;

import android.os.Handler;

import com.alibaba.doraemon.Priority;

import java.util.concurrent.Future;

/**
 * One submitted task. It is read and changed only while holding the TaskRunner lock.
 */
class Task {
    String mName;
    CallableWrapper mCallable;
    Handler.Callback mCallback;
    String mGroupName;
    Priority mPriority;
    boolean isCancelled;
    /**
     * Null while the task waits in its group.
     */
    Future<?> mFuture;

    final TaskRunner taskRunner;

    Task(TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }
}
