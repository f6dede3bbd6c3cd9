/*
 * Implements TaskRunner on a pool of four daemon threads named "lwp-1", "lwp-2", and so on. Every
 * delayed or immediate run goes through enqueueDelayed, which wraps the runnable and records its
 * Future in a map keyed by the runnable until it starts; cancel stops the task and cancels that
 * Future. The wrapper skips stopped tasks and logs any Throwable.
 */
package com.selrovel.protocol.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the tasks of the LWP client on a small pool of daemon threads; a task with a delay runs
 * after it, and a cancelled task does not run.
 */
public class TaskExecutor extends TaskRunner {
    private final Map<Runnable, Future<?>> scheduled = new ConcurrentHashMap<Runnable, Future<?>>();
    private final ScheduledThreadPoolExecutor pool;

    public TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        pool = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "lwp-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive once other threads end.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public void submit(Runnable r) {
        // A Task goes through execute, which honours signalThread and delay; any other Runnable
        // runs once as soon as a pool thread is free.
        if (r instanceof Task) {
            execute((Task) r);
        } else {
            enqueue(r);
        }
    }

    @Override
    public void cancel(Task task) {
        // Setting the stop flag first makes the wrapper skip the task even when its Future has
        // already fired; cancel(false) does not interrupt a run in progress.
        task.stop();
        Future<?> future = scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    @Override
    public void enqueue(Runnable r) {
        enqueueDelayed(r, 0);
    }

    @Override
    protected void enqueueDelayed(final Runnable r, long delayed) {
        Future<?> future = pool.schedule(new Runnable() {
            @Override
            public void run() {
                // The entry is removed before the run, so cancelling during the run only sets the
                // stop flag.
                scheduled.remove(r);
                if (!(r instanceof Task) || !((Task) r).isStop()) {
                    try {
                        r.run();
                    } catch (Throwable e) {
                        // Catching here keeps a failing task from ending the scheduled run
                        // silently.
                        logger.error("[Task] " + r + " error", e);
                    }
                }
            }
        }, delayed, TimeUnit.MILLISECONDS);
        scheduled.put(r, future);
        // With a zero delay the task may finish before put, which would leave a stale entry;
        // removing it here clears it.
        if (future.isDone()) {
            scheduled.remove(r);
        }
    }
}
