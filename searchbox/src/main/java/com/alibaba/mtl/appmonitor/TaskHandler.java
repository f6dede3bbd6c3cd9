/*
 * Handler that runs queued Runnables one at a time on its looper's thread. Every dispatcher in
 * this package queues its tasks through dispatchTask.
 */
package com.alibaba.mtl.appmonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {
    public TaskHandler(Looper looper) {
        super(looper);
    }

    /**
     * When set, the next handled message first waits on AppMonitor.lock. handleMessage clears the
     * flag, so each arming causes one wait.
     */
    private boolean busy = false;

    public void dispatchTask(Runnable task) {
        try {
            if (null != task) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = (Object) task;
                this.sendMessage(msg);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public void setBusy(boolean busy) {
        this.busy = true;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (busy) {
                busy = false;
                synchronized (AppMonitor.lock) {
                    try {
                        // Waits up to 5000 ms. MonitorServiceConnection notifies the lock on
                        // connect and disconnect, which ends the wait early.
                        AppMonitor.lock.wait(5000);
                    } catch (InterruptedException e) {
                        AppMonitor.reset();
                    }
                }
            }
            if (null != msg.obj && msg.obj instanceof Runnable) {
                try {
                    Runnable task = (Runnable) msg.obj;
                    // Task exceptions are swallowed so one failing task cannot escape to the
                    // looper and stop later messages.
                    task.run();
                } catch (Throwable e) {
                    // ignore
                }
            }
        } catch (Throwable e) {
            // ignore exception
        }

        super.handleMessage(msg);
    }
}
