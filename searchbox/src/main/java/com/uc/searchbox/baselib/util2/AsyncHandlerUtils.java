/*
 * Runs posted Runnables serially on one background HandlerThread, which the static initializer
 * starts on first use of the class.
 */
package com.uc.searchbox.baselib.util2;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 异步Handler（主线程外的串行线程）
 */
public final class AsyncHandlerUtils {
    private static final HandlerThread handlerThread = new HandlerThread("AsyncHandler");
    private static final Handler handler;

    static {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    public static void removeCallbacks(Runnable task) {
        // Removes only pending posts of this same Runnable instance; a run already in progress
        // continues.
        handler.removeCallbacks(task);
    }
}
