/*
 * Forwards conversation change events from the IM engine to the login fragment's dispatchSessions,
 * tagging each kind with its own number (2, 3 or 4), while LoginConversationListener uses 1 for
 * added conversations.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;

import java.util.List;

class LoginConversationChangeListener extends ConversationChangeListener {

    public void onUnreadCountChanged(List<Conversation> list) {
        fragment.dispatchSessions(list, 2);
    }

    public void onLatestMessageChanged(List<Conversation> list) {
        fragment.dispatchSessions(list, 3);
    }

    public void onTopChanged(List<Conversation> list) {
        fragment.dispatchSessions(list, 4);
    }

    final SessionForLoginFragment fragment;

    LoginConversationChangeListener(SessionForLoginFragment sessionForLoginFragment) {
        fragment = sessionForLoginFragment;
    }
}
