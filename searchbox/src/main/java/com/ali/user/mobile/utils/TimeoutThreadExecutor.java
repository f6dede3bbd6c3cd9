/*
 * Runs a task on a shared cached thread pool while the caller blocks for up to a given number of
 * seconds. If the task times out or fails, it is cancelled and failure is reported through the
 * callback. The task's mutexFlag decides whether that callback fires.
 */
package com.ali.user.mobile.utils;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 超时线程执行器
 */
public class TimeoutThreadExecutor {
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * 以超时的方式执行任务
     *
     * @param timeoutRunnable executeTask 执行任务
     * @param timeoutSeconds 超时时间
     */
    public static void run(TimeoutRunnable timeoutRunnable, int timeoutSeconds, ExceptionCallback callback) {
        
        Future future = null;
        try {
            future = executorService.submit(timeoutRunnable);
            // Blocks the calling thread. A timeout, an interrupt or an exception thrown by the
            // task all land in the catch below.
            future.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            if (future != null && !future.isCancelled() && !future.isDone()) {
                try {
                    future.cancel(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // compareAndSet(false, true) lets onException run only if the flag was still false; if
            // it was already true, the callback is skipped.
            if(timeoutRunnable.mutexFlag.compareAndSet(false, true)){
                Log.d("AliUserLogin.SSOLogin","TimeoutThreadExecutor:onException:"+System.currentTimeMillis());
                callback.onException();
            }
        }

    }
}
