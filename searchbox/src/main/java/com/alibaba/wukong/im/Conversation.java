/*
 * Declares the conversation contract: identity and state accessors, operations whose outcome
 * arrives through Callback, void setters that take no Callback, and message listing around a
 * marker Message. The nested enums map int codes to constants by a linear scan in fromValue, and
 * each enum has its own fallback for unlisted codes.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A chat: one-to-one (type 1) or a group, with its messages, members and settings.
 */
public interface Conversation extends Serializable, Comparable<Conversation> {

    String conversationId();

    boolean isValid();

    void sync();

    int type();

    ConversationStatus status();

    String title();

    long createdAt();

    void updateTitle(String name, Message message, Callback<Void> callback);

    String icon();

    void updateIcon(String url, Message message, Callback<Void> callback);

    Message latestMessage();

    int unreadMessageCount();

    String draftMessage();

    String privateExtension(String key);

    void updatePrivateExtension(String key, String value);

    Map<String, String> localExtras();

    void updateLocalExtras(Map<String, String> extras);

    void updateLocalExtras(String key, String value);

    int totalMembers();

    void getMembers(Callback<List<Member>> callback);

    boolean hasUnreadAtMeMessage();

    void updateAtMeStatus(boolean atStatus);

    void resetUnreadCount();

    void addUnreadCount(int delUnreadCount);

    boolean isUnreadCountFromServer();

    void updateDraftMessage(String draftText);

    long tag();

    void updateTag(long tag);

    /**
     * Two updateTag overloads: this one reports its outcome through a Callback, while the one
     * above returns nothing.
     */
    void updateTag(long tag, Callback<Void> callback);

    String extension(String key);

    Map<String, String> extension();

    void updateExtension(Map<String, String> data);

    void updateExtension(String key, String value);

    void updateExtensionByKeys(Map<String, String> extension);

    void remove();

    void removeAndClearMessage();

    void updateToVisible();

    void quit(Message message, Callback<Void> callback);

    /**
     * Listing moves forward or backward from marker, up to limit messages, with the result
     * delivered through the callback.
     */
    void listNextMessages(Message marker, int limit, Callback<List<Message>> callback);

    void listPreviousMessages(Message marker, int limit, Callback<List<Message>> callback);

    void getMessage(long messageId, Callback<Message> callback);

    /**
     * The overloads of the local listing methods add either a mustAttach flag or a filterSenderId
     * to the marker, count and message-type filter.
     */
    void listNextLocalMessages(Message marker, int count, int filterMessageType, Callback<List<Message>> callback);

    void listPreviousLocalMessages(Message marker, int count, int filterMessageType, Callback<List<Message>> callback);

    boolean isNotificationEnabled();

    void updateNotification(boolean on, Callback<Void> callback);

    /**
     * getTop returns a long directly, while stayOnTop reports a Long through its callback.
     */
    long getTop();

    void stayOnTop(boolean isTop, Callback<Long> callback);

    long getLastModify();

    long getPeerId();

    void listNextLocalMessages(Message marker, int count, int filterMessageType, boolean mustAttach, Callback<List<Message>> callback);

    void listPreviousLocalMessages(Message marker, int count, int filterMessageType, boolean mustAttach, Callback<List<Message>> callback);

    void listNextLocalMessages(Message marker, int count, int filterMessageType, long filterSenderId, Callback<List<Message>> callback);

    void listPreviousLocalMessages(Message marker, int count, int filterMessageType, long filterSenderId, Callback<List<Message>> callback);

    String notificationSound();

    void updateNotificationSound(String newNotificationSound);

    int getMemberLimit();

    void updateMemberLimit(int memberLimit, Callback<Void> callback);

    int getGroupLevel();

    void updateGroupLevel(int memberLevel, Callback<Void> callback);

    void clear(Callback<Void> callback);

    void updateOwner(long newOwnerId, Message message, Callback<Void> callback);

    void quitSilent(Message message, Callback<Void> callback);

    void disband(Callback<Void> callback);

    void sendTypingEvent(TypingCommand command, TypingType type);

    void setOnlyOwnerModifiable(boolean onlyOwnerModifiable, Callback<Void> callback);

    boolean getOnlyOwnerModifiable();

    long getOwnerId();

    String getParentId();

    boolean isParent();

    void getChildren(Callback<List<Conversation>> callback);

    /**
     * The state of the conversation on this device; value is what the local database keeps.
     */
    enum ConversationStatus {
        HIDE(0), NORMAL(1), QUIT(2), KICKOUT(3), DISBAND(4), OFFLINE(5);

        public final int value;

        ConversationStatus(int value) {
            this.value = value;
        }

        /**
         * Scans values() in declaration order; an unlisted code such as 7 returns NORMAL rather
         * than throwing.
         */
        public static ConversationStatus fromValue(int value) {
            for (ConversationStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            // This enum has no UNKNOWN constant, so unlisted codes resolve to NORMAL, unlike the
            // typing enums below, which fall back to UNKNOWN.
            return NORMAL;
        }
    }

    enum TypingCommand {
        UNKNOWN(-1), TYPING(1), CANCEL(2);

        private final int type;

        TypingCommand(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * fromValue(0) returns UNKNOWN because 0 is not a listed code; typeValue and fromValue
         * round-trip for every constant, including UNKNOWN with -1.
         */
        public static TypingCommand fromValue(int value) {
            for (TypingCommand command : values()) {
                if (command.type == value) {
                    return command;
                }
            }
            return UNKNOWN;
        }
    }

    enum TypingType {
        UNKNOWN(-1), TEXT(1), AUDIO(2);

        private final int type;

        TypingType(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * Same scheme as TypingCommand: 1 is TEXT, 2 is AUDIO, and anything else, such as 3, gives
         * UNKNOWN.
         */
        public static TypingType fromValue(int value) {
            for (TypingType type : values()) {
                if (type.type == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
