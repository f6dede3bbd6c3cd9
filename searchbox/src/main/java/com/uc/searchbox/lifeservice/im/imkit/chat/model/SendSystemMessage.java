/*
 * Shows the send state of a system message sent by the local user, using its integer status.
 * Status 3 hides both indicators, 2 shows only the progress spinner, and 1 shows the failure icon
 * and attaches SendSystemClickListener to it. Any other value leaves the indicators as they were.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.SendViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

public class SendSystemMessage extends SystemChatMessage {

	@Override
	public void showChatMessage(Context context, final ViewHolder holder) {
		// No avatar or text is set here; only the status indicators change.
		showForSendMessageStatus(context, (SendViewHolder) holder);
	}

	final void resendMessage() {
	}

	public void showForSendMessageStatus(final Context context,
			final SendViewHolder holder) {
		switch (mSystemMessage.status()) {
			case 3: {
				holder.chatting_notsuccess_iv.setVisibility(View.GONE);
				holder.chatting_status_progress.setVisibility(View.GONE);
				break;
			}

			case 2: {
				holder.chatting_notsuccess_iv.setVisibility(View.GONE);
				holder.chatting_status_progress.setVisibility(View.VISIBLE);
				break;
			}

			case 1:
				// Only status 1 attaches the click listener, at the point where the failure icon
				// is made visible.
				sendAgain(context, holder);
				holder.chatting_notsuccess_iv.setVisibility(View.VISIBLE);
				holder.chatting_status_progress.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private void sendAgain(final Context context, SendViewHolder holder) {
		holder.chatting_notsuccess_iv
				.setOnClickListener(new SendSystemClickListener(this, context));
	}
}
