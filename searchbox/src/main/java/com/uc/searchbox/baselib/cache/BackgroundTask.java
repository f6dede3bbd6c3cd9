/*
 * Runs a task's work on whichever thread calls run, then reports completion on the main thread.
 * run moves the shared state from 1 to 2, calls doInBackground and posts the task to MainHandler,
 * which calls onPostExecute on the main looper.
 */
package com.uc.searchbox.baselib.cache;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask implements Runnable {
    private static MainHandler mainHandler = null;
    private Thread worker;

    static {
        mainHandler = null;
        mainHandler = new MainHandler(Looper.getMainLooper());
    }
    AtomicInteger state = new AtomicInteger(1);

    public abstract void doInBackground();

    public abstract void onPostExecute(boolean z);

    @Override // java.lang.Runnable
    public void run() {
        // compareAndSet lets the body run at most once; a task whose state is not 1 is skipped and
        // gets no callback.
        if (this.state.compareAndSet(1, 2)) {
            this.worker = Thread.currentThread();
            doInBackground();
            mainHandler.obtainMessage(1, this).sendToTarget();
        }
    }

    public boolean isCancelled() {
        return this.state.get() == 8;
    }

    public static void runDelayed(Runnable runnable, long delayTime) {
        mainHandler.postDelayed(runnable, delayTime);
    }
}
