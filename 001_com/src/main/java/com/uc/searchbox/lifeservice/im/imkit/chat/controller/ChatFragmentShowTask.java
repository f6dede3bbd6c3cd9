package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

/**
 * Shows the chat content and binds the target. Initial messages load at most once.
 */
class ChatFragmentShowTask implements Runnable {
    final ChatFragment chatFragment;

    ChatFragmentShowTask(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        // Nothing is done once the activity is gone.
        if (!UiUtils.isActivityAlive(chatFragment.getActivity())) {
            return;
        }


        chatFragment.contentView.setVisibility(View.VISIBLE); //show the content view.
        chatFragment.setupChatViews();
        chatFragment.bindChatTarget(chatFragment.chatTarget);


        if (!chatFragment.initialMessagesLoaded) {
            // the initial messages are loaded only once
            chatFragment.initialMessagesLoaded = true;
            chatFragment.loadInitialMessages(chatFragment.chatTarget, chatFragment.chatExtras, chatFragment.chatOptions);
        }
        // The conversation is only marked read when it has unread messages.
        if (chatFragment.chatSession.unreadMessageCount() > 0) {
            ImHelper.markConversationRead(chatFragment.chatSession.getConversation().conversationId(), 201);
        }
    }
}
