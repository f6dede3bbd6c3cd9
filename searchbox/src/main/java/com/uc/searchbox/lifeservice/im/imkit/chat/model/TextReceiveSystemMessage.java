/*
 * Received text system message. After the parent draws the shared parts, it puts getMessageContent
 * into the holder's content view; getMessageContent returns the system message content's text, or
 * an empty string when there is no content.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.TextReceiveSysViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

/**
 * 文本接收消息
 */
@HolderRegistration(holders = TextReceiveSysViewHolder.class)
public class TextReceiveSystemMessage extends ReceiveSystemMessage{
    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context, holder);
        ((TextReceiveSysViewHolder)holder).mContentTv.setText(getMessageContent());
    }

    @Override
    public String getMessageContent() {
        return mSystemMessage.messageContent() != null ? mSystemMessage.messageContent().content() : "";
    }
}
