/*
 * Renders a received reservation message, with title and reserve_content text from the extension
 * map of the first content part. When the map holds a service_id or service_name, the action area
 * and divider are shown. A tap then goes to ReserveReceiveClickListener with both values;
 * otherwise those views are hidden and the tap is cleared.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ReserveReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.Map;

@HolderRegistration(holders = ReserveReceiveImViewHolder.class)
public class ReserveReceiveMessage extends ReceiveMessage {

	private final Map<String, String> ext;

	public ReserveReceiveMessage(final Message message) {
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
		final ReserveReceiveImViewHolder chatHolder = (ReserveReceiveImViewHolder) holder;
		// Title and reserve_content are passed from the map as they are.
		chatHolder.chatting_content_tv.setText(ext.get("title"));
		chatHolder.mReserveContent.setText(ext.get("reserve_content"));

		String serviceid = ext.get("service_id");
		String servicename = ext.get("service_name");
		// Either key is enough, e.g. service_id "7" with no service_name still shows the actions,
		// and the listener then gets a null name.
		if (serviceid != null || servicename != null) {
			// Each view is null-checked because the holder may not provide it.
			if (chatHolder.mActionLayout != null) {
				chatHolder.mActionLayout.setVisibility(View.VISIBLE);
			}

			if (chatHolder.mLine != null) {
				chatHolder.mLine.setVisibility(View.VISIBLE);
			}

			if (chatHolder.mContentLayout != null) {
				chatHolder.mContentLayout
						.setOnClickListener(new ReserveReceiveClickListener(
								this, context, serviceid, servicename));
			}
		} else {
			// With neither key present, the action views are hidden so a recycled row does not
			// keep a previous message's actions.
			if (chatHolder.mActionLayout != null) {
				chatHolder.mActionLayout.setVisibility(View.GONE);
			}

			if (chatHolder.mLine != null) {
				chatHolder.mLine.setVisibility(View.GONE);
			}

			if (chatHolder.mContentLayout != null) {
				// Clearing the listener stops a recycled row from reacting with an earlier
				// message's service values.
				chatHolder.mContentLayout.setOnClickListener(null);
			}
		}

	}
}
