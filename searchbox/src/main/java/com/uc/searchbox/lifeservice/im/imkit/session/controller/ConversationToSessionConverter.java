/*
 * Adapts the untyped Converter interface to the login fragment: each object is cast to a
 * Conversation and turned into a Session by the fragment's toSession.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.message.base.Converter;

class ConversationToSessionConverter implements Converter {

    ConversationToSessionConverter(SessionForLoginFragment self) {
        fragment = self;
    }

    /**
     * An argument that is not a Conversation fails the cast with ClassCastException.
     */
    public Object convert(Object obj) {
        return convertConversation((Conversation)obj);
    }

    public Session convertConversation(Conversation conversation) {
        return fragment.toSession(conversation);
    }

    final SessionForLoginFragment fragment;
}
