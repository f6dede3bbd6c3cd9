/*
 * Shows a legacy sent text message in a TextSendViewHolder, using the text returned by
 * getMessageContent.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.TextSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = TextSendViewHolder.class)
@Deprecated
public class DeprecatedTextSendMessage extends SendMessage{

    @Override
    public void showChatMessage(Context context,ViewHolder holder) {
        super.showChatMessage(context,holder);
        TextSendViewHolder textHolder = (TextSendViewHolder)holder;
        textHolder.chatting_content_tv.setText(getMessageContent());
    }

    @Override
    public String getMessageContent() {
        // The content of extraMessage is preferred. Without it, the message content must be
        // TextContent, because it is cast and read directly.
        return extraMessage == null?((MessageContent.TextContent) mMessage.messageContent()).text():extraMessage.getContent();
    }

}
