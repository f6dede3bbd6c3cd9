/*
 * Handler callback that forwards every message to the wrapped callback; TaskRunner uses it to
 * deliver a finished task's result on the main looper.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.os.Handler;
import android.os.Message;

class CallbackWrapper implements Handler.Callback {
    final TaskRunner taskRunner;
    private Handler.Callback mCallback;

    public CallbackWrapper(TaskRunner taskRunner, Handler.Callback cb) {
        this.taskRunner = taskRunner;
        this.mCallback = cb;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return mCallback.handleMessage(msg);
    }

}
