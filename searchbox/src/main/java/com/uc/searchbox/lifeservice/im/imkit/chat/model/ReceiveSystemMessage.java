/*
 * Displays a received system message by showing the overlay, formatting its creation time into the
 * time view and marking it read when it is still unread.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ReceiveSystemViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.widget.TimeFormatter;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

public class ReceiveSystemMessage extends SystemChatMessage {

	@Override
	public void showChatMessage(Context context, final ViewHolder holder) {
		final ReceiveSystemViewHolder chatHolder = (ReceiveSystemViewHolder) holder;
		chatHolder.tv_overlay.setVisibility(View.VISIBLE);
		chatHolder.chatting_time_tv.setText(TimeFormatter.formatTime(context,
				mSystemMessage.createdAt()));

		// Marking read only when unread avoids repeating readMessage on every rebind.
		if (!mSystemMessage.isRead()) {
			readMessage();
		}

	}
}
