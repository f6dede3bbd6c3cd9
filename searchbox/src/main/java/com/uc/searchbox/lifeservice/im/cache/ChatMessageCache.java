/*
 * Keeps per-conversation chat state in memory: system chat messages ordered per conversation id, a
 * sequence counter, a read counter and a list of system sessions. Messages are stored under their
 * system message's local id, so adding the same id twice keeps the first copy. clear() wipes all
 * four stores together, while clear(conversationId) and removeMessages touch only one
 * conversation's messages.
 */
package com.uc.searchbox.lifeservice.im.cache;

import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageCache {

    private static ChatMessageCache instance;

    /**
     * Maps a conversation id to its ordered messages. A key stays present after
     * clear(conversationId) empties its list.
     */
    private Map<String, OrderedMessageList<ChatMessage>> cache = new HashMap<String, OrderedMessageList<ChatMessage>>();

    private Map<String, Integer> sequenceCounts = new HashMap<String, Integer>();

    private Map<String, Integer> readCounts = new HashMap<String, Integer>();

    private List<Session> systemSessions = new ArrayList<Session>();

    private ChatMessageCache() {

    }

    /**
     * Creates the single instance on the first call, which comes reflectively from CacheManager.
     */
    @SuppressWarnings("unused")
    private static ChatMessageCache newInstance() {
        if (instance == null) {
            instance = new ChatMessageCache();
        }
        return instance;
    }

    public boolean isExist(String conversationId) {
        return cache.get(conversationId) != null;
    }

    /**
     * Returns a new list in stored order, or null when the conversation was never added, which
     * differs from an empty list.
     */
    public List<ChatMessage> getMessages(String conversationId) {
        return isExist(conversationId) ? cache.get(conversationId).toList() : null;
    }

    public void addMessage(String conversationId, SystemChatMessage message) {
        OrderedMessageList<ChatMessage> messages;
        if (!isExist(conversationId)) {
            messages = new OrderedMessageList<ChatMessage>();
            cache.put(conversationId, messages);
        } else {
            messages = cache.get(conversationId);
        }
        // A message whose local id is already stored is dropped, not replaced.
        messages.add(message.getmSystemMessage().localId(), message);
    }

    public void addMessageAt(int index, String conversationId, SystemChatMessage message) {
        OrderedMessageList<ChatMessage> messages;
        if (!isExist(conversationId)) {
            messages = new OrderedMessageList<ChatMessage>();
            cache.put(conversationId, messages);
        } else {
            messages = cache.get(conversationId);
        }
        // index is a position in the id order, from 0 to its current size; the insert happens only
        // when the id is new.
        messages.addAt(message.getmSystemMessage().localId(), message, index);
    }

    public void clear(String conversationId) {
        if (isExist(conversationId)) {
            cache.get(conversationId).clear();
        }
    }

    /**
     * Counts from 1 per conversation: the first call returns 1 and the next returns 2. clear()
     * restarts the count at 1.
     */
    public int nextSequence(String conversationId) {
        int count = 0;
        if (sequenceCounts.get(conversationId) != null) {
            count = sequenceCounts.get(conversationId);
        }
        count = count + 1;
        sequenceCounts.put(conversationId, count);

        return count;
    }

    public void clear() {
        cache.clear();
        sequenceCounts.clear();
        readCounts.clear();
        systemSessions.clear();
    }

    /**
     * A conversation with no entry reads as 1, and that 1 is stored.
     */
    public int getReadCount(String conversationId) {
        int count = 1;
        if (readCounts.get(conversationId) != null) {
            count = readCounts.get(conversationId);
        } else {
            readCounts.put(conversationId, count);
        }
        return count;
    }

    public void incrementReadCount(String conversationId) {
        int count = 1;
        if (readCounts.get(conversationId) != null) {
            count = readCounts.get(conversationId);
        }
        // A missing entry counts as 1, so the first increment stores 2.
        readCounts.put(conversationId, ++count);
    }

    /**
     * Replaces any session with the same id and puts the new one at the end, so the list holds at
     * most one session per id.
     */
    public void addSession(SystemSession session) {
        int index = -1;
        for (int i = 0; i < systemSessions.size(); i++) {
            if (systemSessions.get(i).getId().equals(session.getId())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            systemSessions.remove(index);
        }
        systemSessions.add(session);
    }

    public SystemSession getSession(String conversationId) {
        for (int i = 0; i < systemSessions.size(); i++) {
            // The cast holds because addSession, the only method adding to systemSessions, takes a
            // SystemSession.
            SystemSession session = (SystemSession)systemSessions.get(i);
            if (session.getId().equals(conversationId)) {
                return session;
            }
        }
        return null;
    }

    public void clearSessions() {
        systemSessions.clear();
    }

    public void removeSession(String conversationId) {
        for (int i = 0; i < systemSessions.size(); i++) {
            SystemSession session = (SystemSession)systemSessions.get(i);
            if (session.getId().equals(conversationId)) {
                systemSessions.remove(i);
                break;
            }
        }
    }

    /**
     * Expects the conversation to be cached, because otherwise cache.get returns null and clear()
     * throws NullPointerException. Unlike clear(conversationId), it also removes the key, so
     * isExist turns false.
     */
    public void removeMessages(String conversationId) {
        cache.get(conversationId).clear();
        cache.remove(conversationId);
    }

    /**
     * Scans the order list, so only ids still listed are found. The int id widens to long for the
     * comparison.
     */
    public ChatMessage getMessage(String conversationId, long localId) {
        OrderedMessageList<ChatMessage> messages = cache.get(conversationId);
        if (messages != null) {

            for (int i = 0; i < messages.messageIds.size(); i++) {
                int id = messages.messageIds.get(i);
                if (id == localId) {
                    return messages.messages.get(id);
                }
            }
        }
        return null;
    }
}
