/*
 * Renders a received message that shows text content and a button that creates an order, reading
 * content and callLogId from the extension map of the first content part. The parsed call log id,
 * or -1 when it is absent or unusable, is handed to the click listener.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderForSmallNumberReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = OrderForSmallNumberReceiveImViewHolder.class)
public class OrderForSmallNumberReceiveMessage extends ReceiveMessage {
	private static final String CONTENT = "content";
	private final Map<String, String> ext;

	public OrderForSmallNumberReceiveMessage(final Message message) {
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
		final OrderForSmallNumberReceiveImViewHolder chatHolder = (OrderForSmallNumberReceiveImViewHolder) holder;
		// -1 is what the listener receives when the map is null or the id does not parse.
		long callLofId = -1;
		// The label is set on every bind, whatever the extension map holds.
		chatHolder.mOrderButton.setText("创建订单");

		if (ext == null) {
			chatHolder.chatting_content.setText("暂无");
		} else {
			chatHolder.chatting_content.setText(ext.get(CONTENT));
			// A missing or non-numeric callLogId leaves callLofId at -1. For
			// example, "12345" gives 12345L.
			try {
				callLofId = Long.parseLong(ext.get("callLogId"));
			} catch (NumberFormatException e) {
				callLofId = -1;
			}
		}

		// A fresh listener per bind means a recycled holder carries this message's id, not an
		// earlier one.
		chatHolder.mOrderButton.setOnClickListener(new OrderSmallNumberClickListener(this, callLofId));
	}
}
