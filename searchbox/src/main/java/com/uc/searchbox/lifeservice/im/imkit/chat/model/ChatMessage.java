/*
 * Wraps one engine Message as a chat-list row. Shared getters read the id, sender, conversation
 * and text from it. onShow decides the time header from the gap to the previous row's message,
 * then hands the holder to the subclass's showChatMessage. setPreMessage must be called before
 * onShow for a header to ever appear.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ChatViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.lifeservice.im.imkit.widget.TimeFormatter;
import com.uc.searchbox.pullrefresh.base.DisplayListItem;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

/**
 * One row of the chat list, wrapping the IM message it shows.
 */
public abstract class ChatMessage implements DisplayListItem<ChatViewHolder> {

    protected Message mMessage;
    /**
     * Holds the previous row's Message, not its ChatMessage; it is null for the first row, which
     * then never shows a time header.
     */
    protected Message mPreMessage;
    protected TextExtraMessage extraMessage;

    public void setMessage(Message message) {
        this.mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setExtraMessage(TextExtraMessage extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setPreMessage(ChatMessage preMessage) {
        this.mPreMessage = preMessage == null ? null : preMessage.mMessage;
    }

    /**
     * The local id of a message sent from here, else the server's message id.
     */
    @Override
    public String getId() {
        String localId = mMessage.localId();
        // A null or empty localId falls back to the server id; for example, messageId 42 gives
        // "42".
        return TextUtils.isEmpty(localId) ? String.valueOf(mMessage.messageId()) : localId;
    }

    public long getMessageId() {
        return mMessage.messageId();
    }

    public long getSenderId() {
        return mMessage.senderId();
    }

    public String getConversationId() {
        return mMessage.conversation().conversationId();
    }

    protected int getConversationType() {
        return mMessage.conversation().type();
    }

    protected void readMessage() {
        mMessage.read();
    }

    public String getMessageContent() {
        MessageContent content = mMessage.messageContent();
        // A multi-part message is read from its first part; an empty one stays multi and yields an
        // empty string.
        if (content instanceof MessageContent.MultiMessageContent
                && !((MessageContent.MultiMessageContent) content).contents().isEmpty()) {
            content = ((MessageContent.MultiMessageContent) content).contents().get(0);
        }
        if (content instanceof MessageContent.CustomMessageContent) {
            Map<String, String> ext = ((MessageContent.CustomMessageContent) content).extension();
            // Custom content yields its extension's content entry, or an empty string when the map
            // or the entry is missing; any other non-text type also gives an empty string.
            return ext != null && ext.get("content") != null ? ext.get("content") : "";
        }
        return content instanceof MessageContent.TextContent ? ((MessageContent.TextContent) content).text() : "";
    }

    @Override
    public int getViewType() {
        // Every row reports view type 0 unless a subclass overrides this.
        return 0;
    }

    public abstract void showChatMessage(Context context, ViewHolder holder);

    @Override
    public void onShow(Context context, ChatViewHolder holder, String processingMessageLocalId) {
        // The header shows when the two creation times differ by 300,000 (5 * 60 * 1000) or more,
        // and Math.abs makes their order irrelevant. A gap of 299,999 hides it, while 300,000
        // shows it.
        if (mPreMessage != null && Math.abs(mMessage.createdAt() - mPreMessage.createdAt()) >= 5 * 60 * 1000) {
            holder.tv_overlay.setVisibility(View.VISIBLE);
            holder.chatting_time_tv.setText(TimeFormatter.formatTime(context, mMessage.createdAt()));
        } else {
            holder.tv_overlay.setVisibility(View.GONE);
        }
        showChatMessage(context, holder);
    }
}
