/*
 * Bridges IM SDK callbacks for a chat message onto the transmitter's mainHandler. Success posts
 * code 40 with the message, and progress posts code 42 with the message and the percentage in
 * arg1. An exception first lets the transmitter handle the error code, then posts code 41 with
 * code and reason in a Bundle. Each path returns silently when the transmitter is null or its
 * activity is no longer alive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ChatMessageCallback implements Callback {

    private ChatMessageTransmitter transmitter;

    @Override
    public void onProgress(Object data, int progress) {
        sendProgressMessage((Message) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        sendSuccessMessage((Message) data);
    }


    public ChatMessageCallback(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }


    public void sendSuccessMessage(Message msg) {

        if (transmitter == null) {
            return;
        }

        if (!UiUtils.isActivityAlive(transmitter.getActivity())) {
            return;
        }

        android.os.Message m = new android.os.Message();
        m.what = 40;
        m.obj = msg;
        transmitter.mainHandler.sendMessage(m);

    }

    @Override
    public void onException(String code, String reason) {
        // Logged before the guards, so the failure is recorded even when nothing is posted.
        Log.d("chat transmiter", "code: " + code + " reason: " + reason);

        if (transmitter == null) {
            return;
        }

        if (!UiUtils.isActivityAlive(transmitter.getActivity())) {
            return;
        }

        transmitter.handleErrorCode(code);


        android.os.Message m = new android.os.Message();
        m.what = 41;

        Bundle data = new Bundle();
        data.putString("code", code);
        data.putString("reason", reason);
        m.setData(data);

        transmitter.mainHandler.sendMessage(m);

    }


    public void sendProgressMessage(Message msg, int progress) {

        if (transmitter == null) {
            return;
        }

        if (!UiUtils.isActivityAlive(transmitter.getActivity())) {
            return;
        }
        android.os.Message m = new android.os.Message();
        m.what = 42;
        m.obj = msg;
        m.arg1 = progress;
        transmitter.mainHandler.sendMessage(m);
    }

}
