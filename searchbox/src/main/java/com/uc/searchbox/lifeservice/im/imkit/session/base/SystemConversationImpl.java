package com.uc.searchbox.lifeservice.im.imkit.session.base;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.engine.request2.SystemChatInfoRequest;
import com.uc.searchbox.engine.dto.im.SystemChat;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;

/**
 * The unread count and creation time live in the wrapped SystemChat, so replacing mSystemChat also
 * replaces them.
 */
public class SystemConversationImpl implements SystemConversation {
    private int unreadMessageCount;
    private SystemMessage lastMessage;
    private String draftMessage;
    SystemChat mSystemChat;

    public SystemConversationImpl(SystemChat systemChat) {
        this.mSystemChat = systemChat;

        // A last message is built only when the chat carries one. Otherwise lastMessage stays null
        // until it is set.
        if (mSystemChat.getLastMsg() != null) {
            lastMessage = new SystemMessage(mSystemChat.getLastMsg());
            lastMessage.setConversation(this);
            // The sender id is the numeric form of conversationId(), which is the chat's subId.
            lastMessage.setSenderId(ParseUtils.parseLong(conversationId()));
            // Each construction takes a new local id from the cache sequence for this
            // conversation.
            lastMessage.setLocalId(
                    CacheManager.getChatMessageCache().nextSequence(conversationId()));
        }
    }

    @Override
    public long createdAt() {
        return mSystemChat.getCreateTime();
    }

    @Override
    public void sync() {
        // On success the fetched chat replaces mSystemChat. lastMessage is not rebuilt from it.
        SystemChatInfoRequest request = new SystemChatInfoRequest(
                new SystemConversationSyncTask(this), mSystemChat.getSubId());
        request.deliverResult(null);
    }

    @Override
    public String title() {
        return mSystemChat.getSubTitle();
    }

    @Override
    public String icon() {
        return mSystemChat.getSubLogo();
    }

    @Override
    public SystemMessage lastMessage() {
        return lastMessage;
    }

    public void setLastMessage(SystemMessage msg) {
        this.lastMessage = msg;
    }

    @Override
    public int unreadMessageCount() {
        return mSystemChat.getMsgNum();
    }

    @Override
    public void resetUnreadCount() {
        mSystemChat.setMsgNum(0);
    }

    @Override
    public String draftMessage() {
        return draftMessage;
    }

    @Override
    public void updateDraftMessage(String msg) {
        this.draftMessage = msg;
    }

    @Override
    public void remove() {

    }

    @Override
    public boolean isNotificationEnabled() {
        return false;
    }

    @Override
    public String conversationId() {
        // This is subId as a decimal string: subId 42 gives "42".
        return mSystemChat.getSubId() + "";
    }

    @Override
    public int type() {
        return 10;
    }

    @Override
    public String introduce() {
        return mSystemChat.getSubContent();
    }

    @Override
    public int increaseUnReadMessageCount() {
        // Reads the count back from the chat, so 3 becomes 4 and 4 is returned.
        mSystemChat.setMsgNum(mSystemChat.getMsgNum() + 1);
        return mSystemChat.getMsgNum();
    }

    @Override
    public void updateLastMessage(SystemMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
