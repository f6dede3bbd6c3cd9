/*
 * Holds one system notice for the IM kit. It is either built empty and filled through setters, or
 * copied in one step from a server-side SystemChatMessageInfo. The info constructor wraps the
 * info's body and numeric type in an anonymous SystemMessageContent, which reads that info object
 * again on every call. setConversation keeps the conversation and its cached id in step. read()
 * marks the message read, and no method clears the flag.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.base;

import com.uc.searchbox.engine.dto.im.SystemChatMessageInfo;
import com.uc.searchbox.lifeservice.im.imkit.session.base.SystemConversation;

import java.io.Serializable;

public class SystemMessage implements Serializable {
    /**
     * setConversation caches the conversation's id here, so conversationId() never has to touch
     * the conversation object.
     */
    private SystemConversation conversation;
    private String conversationId;
    private long createdTime;
    private boolean isRead;
    private int localId;
    private long messageId;
    private long senderId;
    private int status;
    private String subId;
    private SystemMessageContent systemMessageContent;
    private ActionParams actionParams;

    /**
     * Starts the local, message and sender ids at -1 and the creation time at the current clock in
     * milliseconds.
     */
    public SystemMessage() {
        this.localId = -1;
        this.messageId = -1L;
        this.senderId = -1L;
        this.createdTime = System.currentTimeMillis();
    }

    /**
     * localId and senderId are not set here, so they stay 0 rather than the -1 the no-argument
     * constructor uses. conversation is left null.
     */
    public SystemMessage(final SystemChatMessageInfo info) {
        this.createdTime = info.getCreateTime();
        this.isRead = info.isRead();
        this.messageId = info.getMsgId();
        this.subId = info.getSubId();
        this.systemMessageContent = new SystemMessageContent() {
            @Override
            public String content() {
                return info.getMsgContent();
            }

            @Override
            public int type() {
                // Message type 1, and any type other than 5, 6 or 7, maps to -100. Types 5, 6 and
                // 7 map to -105, -106 and -107, so type 6 gives -106.
                int type = -100;
                if (info.getMsgType() != 1) {
                    if (info.getMsgType() == 5) {
                        type = -105;
                    } else if (info.getMsgType() == 6) {
                        type = -106;
                    } else if (info.getMsgType() == 7) {
                        type = -107;
                    }
                }
                return type;
            }
        };
        // Action params are built only when both the ext and its actionParams are present, and
        // only the id is copied. Otherwise actionParams stays null.
        if (info.getExt() != null) {
            if (info.getExt().actionParams != null) {
                actionParams = new ActionParams();
                actionParams.setId(info.getExt().actionParams.id);
            }
        }

    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setSystemMessageContent(SystemMessageContent messageContent) {
        this.systemMessageContent = messageContent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    /**
     * Passing null stores the null conversation but keeps any conversationId set earlier.
     */
    public void setConversation(SystemConversation conversation) {
        this.conversation = conversation;
        if (this.conversation != null) {
            this.conversationId = this.conversation.conversationId();
        }
    }

    /**
     * Returns the stored time multiplied by 1000, so a createdTime of 5 yields 5000; the product
     * is computed as a long.
     */
    public long createdAt() {
        return 1000 * this.createdTime;
    }

    public SystemMessageContent messageContent() {
        return this.systemMessageContent;
    }

    public int status() {
        return this.status;
    }

    public int localId() {
        return this.localId;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public long getSenderId() {
        return this.senderId;
    }

    public String conversationId() {
        return this.conversationId;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public void read() {
        this.isRead = true;
    }

    public SystemConversation conversation() {
        return this.conversation;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public ActionParams getActionParams() {
        return actionParams;
    }

    public void setActionParams(ActionParams actionParams) {
        this.actionParams = actionParams;
    }
}
