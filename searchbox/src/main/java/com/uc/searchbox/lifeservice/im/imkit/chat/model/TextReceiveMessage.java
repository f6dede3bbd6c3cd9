/*
 * Received text item whose text sits in a custom content extension. The constructor takes the
 * first part of the message's multi-part content and keeps its extension map; showChatMessage
 * writes that map's "content" entry into the holder after the parent's shared drawing.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.TextReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = TextReceiveImViewHolder.class)
public class TextReceiveMessage extends ReceiveMessage {
	private final Map<String, String> ext;
	public TextReceiveMessage(Message message) {
		// The content must be multi-part with a custom first part, or the casts throw; an empty
		// part list fails at get(0).
		MessageContent.CustomMessageContent  content = (MessageContent.CustomMessageContent)(((MessageContent.MultiMessageContent) message
                .messageContent()).contents().get(0));
		ext = content.extension();
	}
	@Override
	public void showChatMessage(Context context, ViewHolder holder) {
		super.showChatMessage(context, holder);
		((TextReceiveImViewHolder)holder).chatting_content_tv.setText(ext != null ? ext.get("content") : "");
	}
}
