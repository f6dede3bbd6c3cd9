/*
 * Runs Task objects once through execute or repeatedly through schedule. A task with signalThread
 * gets its own thread or its own single-thread scheduler, which is kept in executors until the
 * task stops; any other task goes through the enqueue and enqueueDelayed a subclass provides.
 * Delays are in milliseconds, and repetition ends only when the task's stop flag is seen before
 * its next run.
 */
package com.selrovel.protocol.thread;

import android.annotation.TargetApi;
import android.os.Build;

import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.FROYO)
public abstract class TaskRunner {
    protected Logger logger = LogManager.getFileLogger();
    /**
     * Holds the per-task schedulers created by schedule; each one is removed when its task is
     * found stopped.
     */
    List<ExecutorService> executors = new ArrayList<ExecutorService>();

    public void execute(final Task task) {
        // A dedicated thread named after the task sleeps for delay, runs the task once without
        // checking stop, and swallows any Throwable without logging it.
        if (task.signalThread) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (task.delay > 0) {
                            Thread.sleep(task.delay);
                        }
                        task.run();
                    } catch (Throwable t) {
                    }
                }
            }, task.name).start();
        } else {
            if (task.delay > 0) {
                enqueueDelayed(task, task.delay);
            } else {
                enqueue(task);
            }
        }
    }

    public void schedule(final Task task) {

        if (task.signalThread) {
            final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName(task.name);
                    return thread;
                }
            });

            Runnable scheduleTask = new Runnable() {
                @Override
                public void run() {
                    // Stop is seen only when the next run comes, so the scheduler shuts down up to
                    // delay ms after stop is called.
                    if (task.stop) {
                        service.shutdown();
                        executors.remove(service);
                        logger.info("" + task.name + " shutdown");
                    } else {
                        try {
                            task.run();
                        } catch (Exception e) {
                            // logger.log reaches Logger.info, which finds the trailing exception
                            // and logs "name error" at error level with it; only Exception is
                            // caught, so an Error ends this task's repetition.
                            logger.log("" + task.name + " error", e);
                        }
                        // The next run is timed from the end of this one; with no delay the task
                        // runs back to back.
                        if (task.delay > 0) {
                            service.schedule(this, task.delay, TimeUnit.MILLISECONDS);
                        } else {
                            service.submit(this);
                        }
                    }
                }
            };

            // The first run waits the full delay too, so firstDelay has no effect on this path.
            if (task.delay > 0) {
                service.schedule(scheduleTask, task.delay, TimeUnit.MILLISECONDS);
            } else {
                service.submit(scheduleTask);
            }

            executors.add(service);
        } else {
            if (task.delay > 0) {
                // The first run comes after firstDelay, each later one delay ms after the previous
                // run ends.
                enqueueDelayed(new Runnable() {

                    @Override
                    public void run() {
                        runTask(task);
                        // A stopped task is not queued again, so its repetition ends here.
                        if (!task.isStop()) {
                            enqueueDelayed(this, task.delay);
                        }
                    }
                }, task.firstDelay);
            } else {
                // With no delay the task is queued again right after each run.
                enqueue(new Runnable() {
                    @Override
                    public void run() {
                        runTask(task);
                        if (!task.isStop()) {
                            enqueue(this);
                        }
                    }
                });
            }
        }
    }

    final void runTask(Task task) {

        // A stopped task is skipped; its exceptions are logged as in the scheduler path above.
        if (!task.stop) {
            try {
                task.run();
            } catch (Exception e) {
                logger.log("" + task.name + " error", e);
            }
        }
    }

    public abstract void submit(Runnable r);

    public abstract void cancel(Task task);

    public abstract void enqueue(Runnable r);

    /**
     * Delays are in milliseconds, as TaskExecutor schedules them.
     */
    protected abstract void enqueueDelayed(Runnable r, long delayed);

    public abstract static class Task implements Runnable {
        public String name;
        public long delay;
        public long firstDelay;
        public boolean signalThread;
        public boolean stop = false;

        /**
         * firstDelay defaults to delay, so the first repeat waits as long as the others.
         */
        public Task(String name, long delay) {
            this(name, delay, delay, false);
        }

        protected Task(String name, long delay, long firstDelay) {
            this(name, delay, firstDelay, false);
        }

        public Task(String name, long delay, boolean signalThread) {
            this(name, delay, delay, signalThread);
        }

        protected Task(String name, long delay, long firstDelay, boolean signalThread) {
            this.name = name;
            this.delay = delay;
            this.firstDelay = firstDelay;
            this.signalThread = signalThread;
        }

        /**
         * delay stays 0, so execute runs the task at once and schedule runs it back to back until
         * it is stopped.
         */
        public Task(String name) {
            this.name = name;
        }

        public Task(String name, boolean signalThread) {
            this.name = name;
            this.signalThread = signalThread;
        }

        /**
         * Only sets the flag; a run in progress goes on, and the runners check it before the next
         * run.
         */
        public void stop() {
            this.stop = true;
        }

        public boolean isStop() {
            return stop;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("Task");
            sb.append("{name='").append(name).append('\'');
            sb.append(", delay=").append(delay);
            sb.append(", signalThread=").append(signalThread);
            sb.append(", stop=").append(stop);
            sb.append('}');
            return sb.toString();
        }
    }
}
