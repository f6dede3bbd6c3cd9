package com.alibaba.wukong.im;

/**
 * What a join code shows of a conversation, and whether this user is already a member.
 */
public interface ConversationCard {
    Conversation conversation();

    long inviterOpenId();

    boolean isMember();
}
