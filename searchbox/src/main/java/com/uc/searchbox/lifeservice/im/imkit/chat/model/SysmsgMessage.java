/*
 * Chat item for a plain system notice. It reads the message content as text content and writes
 * that text into the SysmsgViewHolder's text view, using an empty string when there is no content.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.SysmsgViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = SysmsgViewHolder.class)
public class SysmsgMessage extends ChatMessage{
	@Override
	public void showChatMessage(Context context, ViewHolder holder) {
		((SysmsgViewHolder)holder).chatting_sysmsg_tv.setText(getMessageContent());
	}

	@Override
	public String getMessageContent() {
		// The cast requires text content; any other content type throws ClassCastException here.
		MessageContent.TextContent content= (MessageContent.TextContent)mMessage.messageContent();
		return content != null ? content.text() : "";
	}
}
