package anetwork.channel.delay;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread, so tasks run one at a time and a slow task holds back the rest. Delays are in
 * milliseconds.
 */
public class TaskScheduler {
    static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new DelayThreadFactory());

    public static void schedule(DelayTask task, long delay) {
        if (task != null) {
            executor.schedule(task, delay, TimeUnit.MILLISECONDS);
        }
    }

    public static void remove(DelayTask task) {
        if (task != null) {
            executor.remove(task);
        }
    }
}
