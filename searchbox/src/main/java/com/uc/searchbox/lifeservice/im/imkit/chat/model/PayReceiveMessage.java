/*
 * Renders a received payment message with content, payment info and order number from the
 * extension map of the first content part. A null map shows the placeholder in all three fields. A
 * tap on the content area goes to PayReceiveOpenListener with this message.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.PayReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = PayReceiveImViewHolder.class)
public class PayReceiveMessage extends ReceiveMessage {
	
	final Map<String, String> ext;

	public PayReceiveMessage(final Message message) {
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
		// super shows the avatar and marks an unread message read before the payment fields are
		// set.
		super.showChatMessage(context, holder);
		final PayReceiveImViewHolder chatHolder = (PayReceiveImViewHolder) holder;

		if (ext == null) {
			chatHolder.chatting_content_tv.setText("暂无");
			chatHolder.mPayInfo.setText("暂无");
			chatHolder.mOrderNumber.setText("暂无");
		} else {
			// Values are passed straight from the map, so an absent key reaches setText as null.
			chatHolder.chatting_content_tv.setText(ext.get("content"));
			chatHolder.mPayInfo.setText(ext.get("pay_message"));
			chatHolder.mOrderNumber.setText(ext.get("order_number"));
		}

		chatHolder.mContentLayout
				.setOnClickListener(new PayReceiveOpenListener(this, context));
	}
}
