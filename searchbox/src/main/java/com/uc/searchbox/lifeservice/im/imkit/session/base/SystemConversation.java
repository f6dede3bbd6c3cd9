package com.uc.searchbox.lifeservice.im.imkit.session.base;

import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;

import java.io.Serializable;

/**
 * Read-only view plus update hooks for one system (non-IM) conversation shown in the session list.
 */
public interface SystemConversation extends Serializable {
    long createdAt();

    void sync();

    String title();

    String icon();

    SystemMessage lastMessage();

    void updateLastMessage(SystemMessage message);

    int unreadMessageCount();

    void resetUnreadCount();

    String draftMessage();

    void updateDraftMessage(String draft);

    void remove();

    boolean isNotificationEnabled();

    String conversationId();

    int type();

    String introduce();

    /**
     * Returns the count after it has been incremented.
     */
    int increaseUnReadMessageCount();
}
