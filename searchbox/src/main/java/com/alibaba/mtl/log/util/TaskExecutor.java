package com.alibaba.mtl.log.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs the log SDK's delayed tasks on a thread of its own. Each task has an id, by which a pending
 * task is cancelled.
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final Handler handler;

    private TaskExecutor() {
        HandlerThread thread = new HandlerThread("AppMonitor-Tasks");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void scheduleDelayed(int id, Runnable task, long delayMillis) {
        Message msg = Message.obtain(handler, task);
        msg.what = id;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void cancelTask(int id) {
        handler.removeMessages(id);
    }
}
