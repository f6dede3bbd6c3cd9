/*
 * Sent text item whose text sits in a custom content extension. The constructor keeps the
 * extension map of the first part of the multi-part content; showChatMessage writes its "content"
 * entry, or an empty string when the map is null, into the holder.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.TextSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = TextSendViewHolder.class)
public class TextSendMessage extends SendMessage{
    private final Map<String, String> ext;
    public TextSendMessage(Message message) {
        // Both casts require multi-part content whose first part is custom content; an empty part
        // list fails at get(0).
        MessageContent.CustomMessageContent  content = (MessageContent.CustomMessageContent)(((MessageContent.MultiMessageContent) message
            .messageContent()).contents().get(0));
        ext = content.extension();
    }
    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context, holder);
        ((TextSendViewHolder)holder).chatting_content_tv.setText(ext != null ? ext.get("content") : "");
    }
}
