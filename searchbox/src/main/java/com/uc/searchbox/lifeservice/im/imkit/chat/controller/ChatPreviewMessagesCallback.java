/*
 * Sends a page of earlier messages to the fragment's handler as message 22 with the list attached.
 * On failure it shows a load-failed tip and sends 22 without a list, so the handler gets the same
 * code on both paths.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

import java.util.List;

class ChatPreviewMessagesCallback implements Callback<List<Message>> {
    final ChatFragment chatFragment;

    ChatPreviewMessagesCallback(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onException(String s, String s1) {
        if (chatFragment.getActivity() != null && !chatFragment.getActivity().isFinishing()) {
            chatFragment.tipDialog.showMessage(chatFragment.getString(LifeServiceStringIds.load_preview_messages_failed));
            chatFragment.handler.sendEmptyMessage(22);
        }
    }

    @Override
    public void onProgress(List<Message> list, int i) {
    }

    @Override
    public void onSuccess(List<Message> list) {
        // Unlike the new-messages callback, this sends a null or empty list as well and leaves
        // that case to the handler.
        if (UiUtils.isActivityAlive(chatFragment.getActivity())) {
            android.os.Message message = chatFragment.handler.obtainMessage(22);
            message.obj = list;
            chatFragment.handler.sendMessage(message);
        }
    }
}
