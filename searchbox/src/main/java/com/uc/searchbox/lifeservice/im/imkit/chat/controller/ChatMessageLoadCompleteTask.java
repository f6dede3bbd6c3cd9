/*
 * Runs when a history load completes and clears the loading flag. If more history may exist and
 * the adapter holds items, it requests the messages before the adapter's first message and skips
 * finishing the refresh. Otherwise it finishes the refresh layout's refresh.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;

class ChatMessageLoadCompleteTask implements Runnable {
    final ChatFragment chatFragment;

    ChatMessageLoadCompleteTask(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void run() {
        chatFragment.loadingHistory = false;
        if (!chatFragment.noMoreHistory) {
            if (chatFragment.messageAdapter.getCount() > 0) {
                ChatMessage firstMessage = (ChatMessage) chatFragment.messageAdapter.getItem(0);
                chatFragment.loadPreviousMessages(firstMessage.getMessage());
                return;
            }
            chatFragment.refreshLayout.finishRefresh(1);
        } else {
            chatFragment.refreshLayout.finishRefresh(1);
        }
    }
}
