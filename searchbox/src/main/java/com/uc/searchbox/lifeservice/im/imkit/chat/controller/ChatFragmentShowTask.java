package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

/**
 * Shows the chat content and lays it out for the peer's role.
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


        chatFragment.mLayout.setVisibility(View.VISIBLE); //show the content view.
        chatFragment.loadServiceInfo();


        if (!chatFragment.hasLoaded && chatFragment.serviceProviderCache.getValidEntry(chatFragment.getPeerId()) != null) {
            // a cached peer is laid out at once; otherwise ChatLoadRunnable does it
            chatFragment.hasLoaded = true;
            chatFragment.updateLayoutState(chatFragment.selfIsServiceProvider);
            chatFragment.postMessageViewEvent(chatFragment.selfIsServiceProvider, chatFragment.peerIsInnerUser, chatFragment.messageAdapter.getCount() == 0);
        }
        // The conversation is only marked read when it has unread messages.
        if (chatFragment.session.unreadMessageCount() > 0) {
            ImHelper.markConversationRead(chatFragment.session.getConversation().conversationId(), 201);
        }
    }
}
