/*
 * Holds the pool's background thread on a gate latch so that later tasks queue up rather than run.
 * Three prioritised tasks and one owned task are queued, the owner's tasks are cancelled, and then
 * the gate opens. The recorded order must be high, low, last, and the owned task must be missing.
 * The done latch, counted down by the last task, tells the test the queue has drained.
 */
package com.uc.searchbox.baselib.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The single-thread background pool: queued tasks run by priority and tasks of a cancelled owner
 * do not run.
 */
public class ThreadPoolManagerTest {

    @Test
    public void queuedTasksRunByPriorityAndOwnerTasksCancel() throws Exception {
        ThreadPoolManager pool = new ThreadPoolManager();
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        Object owner = new Object();
        // Occupying the worker first keeps every later task waiting in the queue, so priority
        // decides their order; the wait gives up after 5 seconds so the pool cannot hang.
        pool.executeBkg(new Runnable() {
            @Override
            public void run() {
                try {
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        pool.executeBkgWithPriority(new Recorder(ran, "low", null), 1);
        // This task belongs to owner and is cancelled before the gate opens, so it never records
        // its name.
        pool.executeUiForOwner(new Recorder(ran, "owned", null), owner);
        pool.executeBkgWithPriority(new Recorder(ran, "high", null), 9);
        // Priority 0 is the lowest of the queued ones, so with the single thread this task runs
        // last and its latch trips only after high and low have run.
        pool.executeBkgWithPriority(new Recorder(ran, "last", done), 0);
        pool.cancelOwnerTasks(owner, false);
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The list is synchronized because the pool thread writes it while the test thread reads
        // it.
        assertEquals(java.util.Arrays.asList("high", "low", "last"), ran);
    }

    static class Recorder implements Runnable {
        final List<String> ran;
        final String name;
        final CountDownLatch done;

        Recorder(List<String> ran, String name, CountDownLatch done) {
            this.ran = ran;
            this.name = name;
            this.done = done;
        }

        @Override
        public void run() {
            ran.add(name);
            if (done != null) {
                done.countDown();
            }
        }
    }
}
