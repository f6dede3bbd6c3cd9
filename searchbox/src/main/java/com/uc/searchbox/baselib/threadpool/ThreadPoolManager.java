/*
 * Runs Runnables on two executors owned by one shared instance: a UI pool of at least two threads
 * and a single-thread background pool, each queuing work in a PriorityBlockingQueue. Every execute
 * method wraps the Runnable in a PoolTask, stamps the submit time, hands it to a pool and returns
 * the wrapper. The owner variants also record the task under an owner key, so cancelOwnerTasks can
 * cancel that owner's reachable tasks in one call. The Ui-named owner methods submit to the
 * background pool, and the Bkg-named ones submit to the UI pool.
 */
package com.uc.searchbox.baselib.threadpool;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 对线程池的封装 Android上的UI线程池和后台线程池的大小可以有不同的配置
 */
public class ThreadPoolManager {
    /**
     * Each pool's core size equals its maximum and its queue is unbounded, so a pool never grows
     * past core size. Tasks that arrive while fewer than core threads exist start a thread
     * directly and skip the queue, so priority only orders tasks that wait.
     */
    private ThreadPoolExecutor uiExecutor;
    private ThreadPoolExecutor bkgExecutor;

    @SuppressWarnings("Unused")
    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.INSTANCE;
    }

    ThreadPoolManager() {
        int poolSize = getDefaultPoolSize();
        // 创建UI线程池
        uiExecutor = new ThreadPoolExecutor(poolSize, poolSize, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new NamedThreadFactory(true));
        // 创建后台线程池，配置成单线程
        bkgExecutor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new NamedThreadFactory(false));
        // Must be created before any trackTask call; a WeakHashMap lets an owner's entry go away
        // once nothing else references that owner.
        ownerTasks = new WeakHashMap<>();
    }

    /**
     * With 8 processors this gives max(2, 4) = 4 UI threads; with 2 processors it gives max(2, 1)
     * = 2.
     */
    private int getDefaultPoolSize() {
        int minThreadSize = 2;
        return Math.max(minThreadSize, Runtime.getRuntime().availableProcessors() / 2);
    }

    /**
     * 动态更新线程池的大小
     */
    public void updatePoolSizes() {
        int cpuCount = Runtime.getRuntime().availableProcessors();

        // Maximum is set before core so core never exceeds maximum. max(4, cpu/2) is never below
        // the constructor's sizes, so these calls only grow the pools: with 2 processors, both
        // pools become 4 threads.
        int poolSize = Math.max(4, cpuCount / 2);
        uiExecutor.setMaximumPoolSize(poolSize);
        uiExecutor.setCorePoolSize(poolSize);

        poolSize = Math.max(4, cpuCount / 2);
        bkgExecutor.setMaximumPoolSize(poolSize);
        bkgExecutor.setCorePoolSize(poolSize);
    }

    /**
     * 在 UI 线程池中执行一个任务
     */
    public PoolTask executeUi(Runnable task) {
        PoolTask poolTask = new PoolTask(task, true);
        poolTask.setSubmitTime(System.currentTimeMillis());
        uiExecutor.execute(poolTask);
        return poolTask;
    }

    /**
     * 在 UI 线程池中并根据优先级执行一个任务
     */
    public PoolTask executeUiWithPriority(Runnable task, int priority) {
        // No comparator is given to the queue, so waiting tasks are ordered by PoolTask's own
        // comparison, which is where this priority takes effect.
        PoolTask poolTask = new PoolTask(task, true, priority);
        poolTask.setSubmitTime(System.currentTimeMillis());
        uiExecutor.execute(poolTask);
        return poolTask;
    }

    /**
     * 在后台线程池中执行一个任务
     */
    public PoolTask executeBkg(Runnable task) {
        PoolTask poolTask = new PoolTask(task, false);
        poolTask.setSubmitTime(System.currentTimeMillis());
        bkgExecutor.execute(poolTask);
        return poolTask;
    }

    /**
     * 在后台线程池中并根据优先级执行一个任务
     */
    public PoolTask executeBkgWithPriority(Runnable task, int priority) {
        PoolTask poolTask = new PoolTask(task, false, priority);
        poolTask.setSubmitTime(System.currentTimeMillis());
        bkgExecutor.execute(poolTask);
        return poolTask;
    }

    /**
     * 跟 owner 关联的任务，加入到后台线程池中，可按 owner 统一取消
     */
    public void executeUiForOwner(Runnable task, Object owner) {
        executeUiForOwnerWithPriority(task, 5, owner);
    }

    /**
     * 跟 owner 关联的任务，加入到后台线程池中，并根据优先级执行
     */
    public void executeUiForOwnerWithPriority(Runnable task, int priority, Object owner) {
        // The cast requires the returned PoolTask to be a FutureTask; otherwise it throws
        // ClassCastException before anything is tracked.
        trackTask((FutureTask<Void>) executeBkgWithPriority(task, priority), owner);
    }

    /**
     * 在后台线程池中执行一个任务，并跟 owner 关联
     */
    public void executeTaskForOwner(Runnable task, Object owner) {
        trackTask((FutureTask<Void>) executeBkg(task), owner);
    }

    private WeakHashMap<Object, List<WeakReference<FutureTask<?>>>> ownerTasks;

    /**
     * A null owner leaves the task untracked. The map lock covers only the lookup or creation of
     * the owner's list; pruning and adding run under the list's own lock. Before each add, entries
     * that were collected, are done or were cancelled are removed, so the list holds only pending
     * tasks.
     */
    private void trackTask(FutureTask<Void> task, Object owner) {
        if (owner != null) {
            List<WeakReference<FutureTask<?>>> list;
            synchronized (ownerTasks) {
                list = ownerTasks.get(owner);
                if (list == null) {
                    list = Collections.synchronizedList(new LinkedList<WeakReference<FutureTask<?>>>());
                    ownerTasks.put(owner, list);
                }
            }
            synchronized (list) {
                // 清除已回收、已完成或已取消的任务
                Iterator<WeakReference<FutureTask<?>>> it = list.iterator();
                while (it.hasNext()) {
                    WeakReference<FutureTask<?>> ref = it.next();
                    FutureTask<?> tmpTask = ref.get();
                    if (tmpTask == null || tmpTask.isDone() || tmpTask.isCancelled()) {
                        it.remove();
                    }
                }
                list.add(new WeakReference<FutureTask<?>>(task));
            }
        }
    }

    /**
     * 跟 owner 关联的任务，加入到 UI 线程池中，可按 owner 统一取消
     */
    public void executeBkgForOwner(Runnable task, Object owner) {
        // Uses default priority 5 and submits to the UI pool through
        // executeBkgForOwnerWithPriority.
        executeBkgForOwnerWithPriority(task, 5, owner);
    }

    /**
     * 跟 owner 关联的任务，加入到 UI 线程池中，并根据优先级执行
     */
    public void executeBkgForOwnerWithPriority(Runnable task, int priority, Object owner) {
        trackTask((FutureTask<Void>) executeUiWithPriority(task, priority), owner);
    }

    /**
     * 根据绑定对象销毁所有与该对象关联的异步任务
     */
    public void cancelOwnerTasks(Object owner, boolean interruptOnCancel) {
        // Nests the list lock inside the map lock; trackTask never holds a list lock while taking
        // the map lock, so this cannot deadlock with it. An owner with no entry is a no-op, and
        // the entry is removed after cancelling.
        synchronized (ownerTasks) {
            List<WeakReference<FutureTask<?>>> list = ownerTasks.get(owner);
            if (list != null) {
                synchronized (list) {
                    for (WeakReference<FutureTask<?>> ref : list) {
                        Future<?> tmpTask = ref.get();
                        if (tmpTask != null) {
                            // With interruptOnCancel true a running task is also interrupted;
                            // otherwise only tasks not yet started are stopped from running.
                            tmpTask.cancel(interruptOnCancel);
                        }
                    }
                }
                ownerTasks.remove(owner);
            }
        }
    }

    public PoolTask execute(Runnable task) {
        return executeBkg(task);
    }
}
