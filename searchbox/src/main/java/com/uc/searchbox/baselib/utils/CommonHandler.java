/*
 * Hands each Message to a MessageHandler that is held only by a weak reference, so the handler
 * does not keep its target alive. Messages that arrive after the target has been collected are
 * dropped.
 */
package com.uc.searchbox.baselib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {
    private WeakReference<MessageHandler> mMessageHandler;

    public CommonHandler(Looper looper, MessageHandler msgHandler) {
        super(looper);
        mMessageHandler = new WeakReference<MessageHandler>(msgHandler);
    }

    /**
     * Uses Handler's no-argument constructor, which binds to the calling thread's Looper, so this
     * must be called on a thread that has one.
     */
    public CommonHandler(MessageHandler msgHandler) {
        mMessageHandler = new WeakReference<MessageHandler>(msgHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = mMessageHandler.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }
}
