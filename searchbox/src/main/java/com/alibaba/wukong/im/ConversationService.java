/*
 * Declares the signed-in user's conversation operations: creation, listing, lookup, removal,
 * membership changes, unread totals, join codes and listener registration. Every operation with a
 * result reports it through a Callback passed as the first or last parameter.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.Map;

/**
 * Conversations of the signed-in user: create, list, find, remove, members and unread counts.
 */
public interface ConversationService {

    /**
     * Each createConversation overload puts further parameters before the trailing Long varargs of
     * member openIds: first tag and extension, then memberLimit and superGroup.
     */
    void createConversation(Callback<Conversation> callback, String title, String icon, Message message, int type, Long... openIds);

    void createConversation(Callback<Conversation> callback, String title, String icon, Message message, int type, long tag, Map<String, String> extension, Long... openIds);

    void createConversation(Callback<Conversation> callback, String title, String icon, Message message, int type, long tag, Map<String, String> extension, int memberLimit, int superGroup, Long...openIds);

    void listConversations(Callback<List<Conversation>> callback, int count, int type);

    void getConversation(Callback<Conversation> callback, String conversationId);

    /**
     * Called with no ids, the varargs parameter is a zero-length array.
     */
    void removeConversations(Callback<Void> callback, String ... conversationIds);

    /**
     * Both member calls report a List<Long> through the callback.
     */
    void addMembers(Callback<List<Long>> callback, String conversationId, Message message, Long... openIds);

    void removeMembers(Callback<List<Long>> callback, String conversationId, Message message, Long... openIds);

    void listMembers(Callback<List<Member>> callback, String conversationId, int offset, int count);

    void getTotalUnreadCount(Callback<Integer> callback, boolean containNotificationOff);

    void addConversationChangeListener(ConversationChangeListener listener);

    void removeConversationChangeListener(ConversationChangeListener listener);

    void addConversationListener(ConversationListener listener);

    void removeConversationListener(ConversationListener listener);

    void getCode(Callback<CodeInfo> callback, String conversationId);

    void verifyCode(Callback<ConversationCard> callback, String codeString);

    void getQRCode(Callback<CodeInfo> callback, String conversationId);

    void verifyQRCode(Callback<ConversationCard> callback, String codeString);

    void resetAllUnreadCount();

    /**
     * The two listOwnGroup overloads take the same count and callback in swapped order.
     */
    void listOwnGroup(int count, Callback<List<Conversation>> callback);

    void listOwnGroup(Callback<List<Conversation>> callback, int count);
}
