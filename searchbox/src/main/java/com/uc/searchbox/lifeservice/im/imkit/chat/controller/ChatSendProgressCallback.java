/*
 * Mirrors ChatMessageCallback for send progress: success posts code 43 and progress posts code 45,
 * with the percentage in arg1, to the transmitter's main handler. Each is skipped when the
 * transmitter is null or its activity is not alive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ChatSendProgressCallback implements Callback {
    private ChatMessageTransmitter transmitter;

    @Override
    public void onProgress(Object data, int progress) {
        sendProgressMessage((Message) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        sendSuccessMessage((Message) data);
    }

    public ChatSendProgressCallback(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }

    public void sendSuccessMessage(Message msg) {
        if (transmitter == null) return;
        if (!UiUtils.isActivityAlive(transmitter.getActivity())) return;

        android.os.Message m = new android.os.Message();
        m.what = 43;
        m.obj = msg;
        transmitter.mainHandler.sendMessage(m);

    }

    @Override
    public void onException(String code, String reason) {
        // An exception posts no handler message; only a null transmitter stops the call to
        // handleErrorCode, and the activity-alive check is not applied on this path.
        if (transmitter == null) return;
        transmitter.handleErrorCode(code);
    }


    public void sendProgressMessage(Message msg, int progress) {
        if (transmitter == null) return;
        if (!UiUtils.isActivityAlive(transmitter.getActivity())) return;
        android.os.Message m = new android.os.Message();
        m.what = 45;
        m.obj = msg;
        m.arg1 = progress;
        transmitter.mainHandler.sendMessage(m);
    }
}
