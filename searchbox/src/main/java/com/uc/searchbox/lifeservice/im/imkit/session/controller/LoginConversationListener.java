/*
 * Relays conversation add and remove events from the IM engine to the login fragment: additions go
 * to dispatchSessions with tag 1, removals are sent to the fragment's handler as message 5.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.os.Message;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationListener;

import java.util.List;

class LoginConversationListener implements ConversationListener {

    LoginConversationListener(SessionForLoginFragment sessionForLoginFragment) {
        fragment = sessionForLoginFragment;
    }

    public void onAdded(List<Conversation> list) {
        fragment.dispatchSessions(list, 1);
    }

    /**
     * Each removed conversation is forwarded, as message 5 carrying its conversation id,
     * so the removal runs on the handler's thread.
     */
    public void onRemoved(List<Conversation> list) {
        for (Conversation conversation : list) {
            // Null conversations are skipped, and while the fragment has no handler the removals
            // are dropped rather than queued.
            if(conversation != null && fragment.handler != null) {
                Message message = fragment.handler.obtainMessage(5);
                message.obj = conversation.conversationId();
                fragment.handler.sendMessage(message);
            }
        }
    }

    final SessionForLoginFragment fragment;
}
