/*
 * Records a single task submission. The start methods take a Callable, or wrap a Runnable as one,
 * and pass it to the TaskRunner singleton together with the stored group name and priority. The
 * Callable is kept in mCallable so that cancel and isCancelled can refer to the same task later.
 * mStarted lets only the first start call submit anything, and later calls do nothing. The group
 * and priority are read when the task is submitted, so they only take effect if set before start.
 * The group operations act on whatever group name is stored, including null.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.os.Handler;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.ProgressCallable;
import com.alibaba.doraemon.threadpool.Thread;

import java.util.concurrent.Callable;

/**
 * Thread记录类,主要维护Thread对应的Runnable标识，以及所在组。
 * 本类非线程安全,所有操作务必在同一线程中执行。
 *
 */
public class ThreadImpl implements Thread {

    /**
     * getName checks whether a task's toString value begins with this prefix, and if so takes the
     * task name from the text after the colon.
     */
    private static final String TRACE = "Trace";

    /**
     * 线程是否已经启动
     */
    private boolean mStarted = false;

    /**
     * 线程优先级
     */
    private Priority mPriority = Priority.NORMAL;

    /**
     * 线程所在组名
     */
    private String mGroupName = null;

    /**
     * FutureTask对应的Callable实例
     */
    private Callable<?> mCallable;

    /**
     * 构造函数，供子类使用
     */
    protected ThreadImpl() {

    }

    @Override
    public void start(final Runnable r) {
        if (!mStarted) {
            // The Runnable is wrapped with a null result so that TaskRunner receives a Callable.
            // The wrapper is stored because cancel and isCancelled use it to identify this task.
            mCallable = new TaskRunner.RunnableAdapter<Runnable>(r, null);
            TaskRunner.getInstance().runTask(getName(r), mCallable, null, mGroupName, mPriority);
            mStarted = true;
        }
    }

    @Override
    public void start(String name, final Runnable r) {
        if (!mStarted) {
            mCallable = new TaskRunner.RunnableAdapter<Runnable>(r, null);
            TaskRunner.getInstance().runTask(name, mCallable, null, mGroupName, mPriority);
            mStarted = true;
        }
    }

    @Override
    public void start(Callable<?> c, Handler.Callback callback) {
        if (!mStarted) {
            mCallable = c;
            TaskRunner.getInstance().runTask(getName(c), c, callback, mGroupName, mPriority);
            mStarted = true;
        }
    }

    @Override
    public void start(String name, Callable<?> c, Handler.Callback callback) {
        if (!mStarted) {
            mCallable = c;
            TaskRunner.getInstance().runTask(name, c, callback, mGroupName, mPriority);
            mStarted = true;
        }
    }

    @Override
    public void start(ProgressCallable<?> c) {
        if (!mStarted) {
            mCallable = c;
            // The ProgressCallable is passed as both the task and its callback. Its name comes
            // from the class name, not from getName.
            TaskRunner.getInstance().runTask(c.getClass().getName(), c, c, mGroupName, mPriority);
            mStarted = true;
        }
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        // Refers to the task by the Callable that start stored. Before any start call, that
        // reference is still null.
        TaskRunner.getInstance().cancelTask(mCallable, mayInterruptIfRunning);
    }

    @Override
    public void setPriority(final Priority priority) {
        mPriority = priority;
    }

    @Override
    public void addThread2Group(String groupName) {
        if (!mStarted) {
            mGroupName = groupName;
        }
    }

    @Override
    public void removeThreadFromGroup(String groupName) {
        // The groupName argument is not used: any stored group is cleared, but only while the task
        // has not yet started.
        if (!mStarted) {
            mGroupName = null;
        }
    }

    @Override
    public void cancelGroupThread(boolean mayInterruptIfRunning) {
        // Unlike cancel, this targets the whole group through the stored name, not just this
        // task's Callable.
        TaskRunner.getInstance().cancelGroup(mGroupName, mayInterruptIfRunning);

    }

    @Override
    public void pauseGroupThread() {
        TaskRunner.getInstance().pauseGroup(mGroupName);
    }

    @Override
    public void resumeGroupThread() {
        TaskRunner.getInstance().resumeGroup(mGroupName);
    }

    @Override
    public void setGroupConcurrents(final int concurrents) {
        TaskRunner.getInstance().setGroupConcurrents(mGroupName, concurrents);
    }

    @Override
    public String dumpThreadStatus() {
        return TaskRunner.getInstance().dumpThreadInfo();
    }

    @Override
    public boolean isCancelled() {
        return TaskRunner.getInstance().isTaskCancelled(mCallable);
    }

    @Override
    public String getGroupName() {
        return mGroupName;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    private String getName(final Runnable r) {
        final String name = r.toString();
        // For example, "Trace:load" splits into two parts and returns "load". "Trace:a:b" gives
        // three parts and "Trace" gives one, so both fall back to the class name.
        if (name != null && name.startsWith(TRACE)) {
            final String[] split = name.split(":");
            if (split != null && split.length == 2) {
                return split[1];
            }
        }
        return r.getClass().getName();
    }

    private String getName(final Callable<?> c) {
        final String name = c.toString();
        if (name != null && name.startsWith(TRACE)) {
            final String[] split = name.split(":");
            if (split != null && split.length == 2) {
                return split[1];
            }
        }
        return c.getClass().getName();
    }

}
