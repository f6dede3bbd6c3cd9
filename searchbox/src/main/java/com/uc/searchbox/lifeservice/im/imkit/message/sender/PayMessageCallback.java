/*
 * Result callback for the pay message send. Success and failure are both written to the error log,
 * and progress updates are ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.sender;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

class PayMessageCallback
        implements Callback {
    final PayConversationCallback conversationCallback;

    PayMessageCallback(PayConversationCallback conversationCallback) {
        this.conversationCallback = conversationCallback;
    }

    @Override
    public void onException(String code, String reason) {
        Log.e("pay messagge", "send message failed");
    }

    public void onMessageProgress(Message message, int progress) {
    }

    /**
     * Success is logged at error level under the same tag as failures.
     */
    public void onMessageSent(Message message) {
        Log.e("pay messagge", "send message success");
    }

    @Override
    public void onProgress(Object result, int progress) {
        // The cast assumes the SDK hands back a Message; any other object fails with
        // ClassCastException.
        onMessageProgress((Message) result, progress);
    }

    @Override
    public void onSuccess(Object result) {
        onMessageSent((Message) result);
    }
}
