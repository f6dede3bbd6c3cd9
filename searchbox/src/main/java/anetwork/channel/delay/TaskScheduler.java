/*
 * Runs delayed tasks on a single-thread scheduled executor and keeps each task's future in a
 * concurrent map keyed by the task. This lets remove cancel a pending task and take it out of the
 * executor queue. Each schedule call first drops finished futures from the map.
 */
package anetwork.channel.delay;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread, so tasks run one at a time and a slow task holds back the rest. Delays are in
 * milliseconds.
 */
public class TaskScheduler {
    static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new DelayThreadFactory());
    private static final Map<DelayTask, ScheduledFuture<?>> futures = new ConcurrentHashMap<DelayTask, ScheduledFuture<?>>();

    public static void schedule(DelayTask task, long delay) {
        if (task != null) {
            Iterator<ScheduledFuture<?>> it = futures.values().iterator();
            while (it.hasNext()) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            // Scheduling an equal task again replaces its mapped future without cancelling the
            // earlier one.
            futures.put(task, executor.schedule(task, delay, TimeUnit.MILLISECONDS));
        }
    }

    public static void remove(DelayTask task) {
        if (task != null) {
            ScheduledFuture<?> future = futures.remove(task);
            if (future != null) {
                // Passing false lets a task that is already running finish.
                future.cancel(false);
                executor.remove((Runnable) future);
            }
        }
    }
}
