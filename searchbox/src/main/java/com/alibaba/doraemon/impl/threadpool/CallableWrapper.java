/*
 * Wraps each callable that TaskRunner submits to its pool. The wrapped callable runs only while
 * TaskRunner still tracks its Task, and thread monitors hear the before and after events. Once it
 * has run, the wrapper posts itself to TaskRunner's main-thread handler, so the finished task is
 * cleared and waiting tasks can start.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Message;
import android.os.Trace;

import com.alibaba.doraemon.Doraemon;

import java.util.concurrent.Callable;

class CallableWrapper implements Callable<Object> {
    /**
     * Key into TaskRunner.mAllTasks; it is the caller's callable, not this wrapper.
     */
    Callable<?> mRealCallable;
    final TaskRunner taskRunner;

    public CallableWrapper(TaskRunner taskRunner, Callable r) {
        this.taskRunner = taskRunner;
        this.mRealCallable = r;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public Object call() {
        Object result = null;
        if (mRealCallable != null ) {
            Task task;
            // This takes the same monitor as TaskRunner's synchronized methods, and it is released
            // before the task runs so a long task never blocks TaskRunner. A missing entry means
            // the task was cancelled or removed; then nothing runs, null is returned and no
            // completion message is posted.
            synchronized (taskRunner) {
                task = taskRunner.mAllTasks.get(mRealCallable);
            }
            if (task != null) {
                try {
                    // 2: 任务执行前事件
                    taskRunner.notifyThreadMonitor(mRealCallable, task.mGroupName, 2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                        try{
                            Trace.beginSection(task.mName);
                            result = mRealCallable.call();
                        }
                        finally{
                            Trace.endSection();
                        }
                    }
                    else
                    {
                        result = mRealCallable.call();
                    }

                } catch (Throwable e) {
                    int mode = Doraemon.getRunningMode();
                    if (Doraemon.MODE_DEBUG == mode || Doraemon.MODE_GRAY == mode) {
                        Message msg = Message.obtain();
                        // TaskRunner 的线程崩溃通知消息
                        msg.what = 2101555;
                        msg.obj = e;
                        taskRunner.mMainHandler.sendMessage(msg);
                    }
                } finally {
                    // 3: 任务执行后事件
                    taskRunner.notifyThreadMonitor(mRealCallable, task.mGroupName, 3);

                    int mode = Doraemon.getRunningMode();
                    if (Doraemon.MODE_DEBUG == mode) {
                        // A traffic stats tag still set above TaskRunner.TAG_BEGIN after the task
                        // means the task did not clear it, and debug mode reports that.
                        int tag = TrafficStats.getThreadStatsTag();
                        if (tag != -1 && tag != 0 && tag > TaskRunner.TAG_BEGIN) {
                            Message msg = Message.obtain();
                            msg.what = 2101555;
                            msg.obj = new RuntimeException("ThreadStatsTag tag=" + tag + " should clear !!");
                            taskRunner.mMainHandler.sendMessage(msg);
                        }
                    }
                }

                // With what left at 0 and obj set to this wrapper, handleMessage treats the
                // message as a completion. It is sent after failures too, so the group slot is
                // always freed.
                Message msg = Message.obtain();
                msg.obj = CallableWrapper.this;
                taskRunner.mMainHandler.sendMessage(msg);
            }
        }

        return result;
    }
}
