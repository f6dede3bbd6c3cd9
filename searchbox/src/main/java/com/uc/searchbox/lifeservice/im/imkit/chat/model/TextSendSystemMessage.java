/*
 * Sent text system message, drawn into the same TextSendViewHolder as TextSendMessage. After the
 * parent's drawing it sets the content view to getMessageContent, which calls content() on
 * messageContent() directly, so the system message must carry content.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.TextSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = TextSendViewHolder.class)
public class TextSendSystemMessage extends SendSystemMessage{
    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context, holder);
        ((TextSendViewHolder)holder).chatting_content_tv.setText(getMessageContent());
    }

    @Override
    public String getMessageContent() {
        return mSystemMessage.messageContent().content();
    }
}
