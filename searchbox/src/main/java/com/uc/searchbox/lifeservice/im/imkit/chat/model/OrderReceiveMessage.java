/*
 * Renders a received order card with content, service type, price, time and order number, read
 * from the extension map of the first content part. Every field gets the placeholder when the map
 * is null. A tap on the content area is handed to OrderReceiveOpenListener together with this
 * message and the context.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = OrderReceiveImViewHolder.class)
public class OrderReceiveMessage extends ReceiveMessage {
	
	final Map<String, String> ext;

	public OrderReceiveMessage(final Message message) {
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
		// super shows the sender's avatar and marks the message read before the order fields are
		// filled.
		super.showChatMessage(context, holder);
		final OrderReceiveImViewHolder chatHolder = (OrderReceiveImViewHolder) holder;
		if (ext == null) {
			chatHolder.chatting_content.setText("暂无");
			chatHolder.mServiceType.setText("暂无");
			chatHolder.mServicePrice.setText("暂无");
			chatHolder.mServiceTime.setText("暂无");
			chatHolder.mOrderNumber.setText("暂无");
		} else {
			chatHolder.chatting_content.setText(ext.get("content"));
			// Missing service_type and price become an empty string, while order_time and
			// order_number pass the map's value through unchanged.
			chatHolder.mServiceType.setText(ext.get("service_type") == null ? "" : ext.get("service_type"));
			chatHolder.mServicePrice.setText(ext.get("price") == null ? "" : ext.get("price"));
			chatHolder.mServiceTime.setText(ext.get("order_time"));
			chatHolder.mOrderNumber.setText(ext.get("order_number"));
		}

		chatHolder.mContentLayout
				.setOnClickListener(new OrderReceiveOpenListener(this,
						context));
	}
}
