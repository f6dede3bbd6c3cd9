/*
 * Renders a sent reservation message, showing the title and reserve_content from the extension map
 * of the first content part after the base class draws the avatar and the send status.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ReserveSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = ReserveSendViewHolder.class)
public class ReserveSendMessage extends SendMessage {

	private final Map<String, String> ext;

	public ReserveSendMessage(Message message) {
		final MultiMessageContent mc = (MultiMessageContent) message
				.messageContent();
		// The casts require multi-part content whose first part is custom content, or construction
		// throws.
		final CustomMessageContent content = (CustomMessageContent) mc
				.contents().get(0);
		ext = content.extension();
	}

	@Override
	public void showChatMessage(Context context, final ViewHolder holder) {
		super.showChatMessage(context, holder);
		final ReserveSendViewHolder chatHolder = (ReserveSendViewHolder) holder;
		// Unlike the receive side, no action area or click handling is set up here.
		chatHolder.chatting_content_tv.setText(ext.get("title"));
		chatHolder.mReserveContent.setText(ext.get("reserve_content"));
	}
}
