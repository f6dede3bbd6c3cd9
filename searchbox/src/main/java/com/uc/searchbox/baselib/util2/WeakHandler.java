/*
 * Passes each Message to a MessageCallback held only through a WeakReference, so the handler does
 * not keep the callback alive. Once the callback is collected, incoming messages are dropped.
 */
package com.uc.searchbox.baselib.util2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用handler
 */
public class WeakHandler extends Handler {
    private WeakReference<MessageCallback> callbackRef;

    /**
     * Binds to the calling thread's Looper, which must already exist.
     */
    public WeakHandler(MessageCallback callback) {
        super();
        callbackRef = new WeakReference<MessageCallback>(callback);
    }

    public WeakHandler(Looper looper, MessageCallback callback) {
        super(looper);
        callbackRef = new WeakReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
