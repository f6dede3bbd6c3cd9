/*
 * Renders the sent side of the order-creating message, showing only its content text from the
 * extension map of the first content part after the base class has drawn the avatar and the send
 * status.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderForSmallNumberSendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = OrderForSmallNumberSendViewHolder.class)
public class OrderForSmallNumberSendMessage extends SendMessage {
	private static final String CONTENT = "content";
	private final Map<String, String> ext;

	public OrderForSmallNumberSendMessage(final Message message) {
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
		// super runs first so the avatar and the send-status indicators are set before the text.
		super.showChatMessage(context, holder);
		final OrderForSmallNumberSendViewHolder chatHolder = (OrderForSmallNumberSendViewHolder) holder;
		// With a null map the placeholder is shown; otherwise the content value is passed as it
		// is, including null when the key is absent.
		if (ext == null) {
			chatHolder.chatting_content.setText("暂无");
		} else {
			chatHolder.chatting_content.setText(ext.get(CONTENT));
		}
	}
	
}
