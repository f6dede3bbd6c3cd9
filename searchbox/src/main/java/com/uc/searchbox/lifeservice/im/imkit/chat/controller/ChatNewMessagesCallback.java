/*
 * Receives new messages from the messaging library. A non-empty list goes to the fragment's
 * handler as message 21 with the list attached, so the handler's thread processes it. Exceptions
 * and progress reports are ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

import java.util.List;

class ChatNewMessagesCallback implements Callback<List<Message>> {
    final ChatFragment chatFragment;

    ChatNewMessagesCallback(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onException(String s, String s1) {
    }

    @Override
    public void onProgress(List<Message> list, int i) {
    }

    @Override
    public void onSuccess(List<Message> messages) {
        if (UiUtils.isActivityAlive(chatFragment.getActivity())) {
            // A null or empty result, or an activity that is no longer alive, sends nothing.
            if (messages != null && messages.size() > 0) {
                android.os.Message message = chatFragment.handler.obtainMessage(21);
                message.obj = messages;
                chatFragment.handler.sendMessage(message);
            }
        }
    }
}
