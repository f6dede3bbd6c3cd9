/*
 * Base display for messages sent by the local user: it loads the logged-in account's avatar and
 * sets the failure icon and progress spinner from the message status. Subclasses call
 * super.showChatMessage first and then fill their own views. In the OFFLINE state the failure icon
 * gets a listener that resends the message.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.SendViewHolder;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

public class SendMessage extends ChatMessage {

	@Override
	public void showChatMessage(final Context context, final ViewHolder holder) {
		final SendViewHolder sendViewHolder = (SendViewHolder) holder;
		// The avatar goes first, then the status indicators; both act on the same SendViewHolder.
		setChatAvater(context, sendViewHolder.chatting_avatar);
		showForSendMessageStatus(context, (SendViewHolder) holder);
	}

	private void setChatAvater(final Context context, final ImageView iv) {
		final DisplayImageOptions options = ImageOptionsFactory.createBuilder()
				.showImageOnLoading(DrawableResources.app_default_icon)
				.showImageForEmptyUri(DrawableResources.app_default_empty_icon)
				.showImageOnFail(DrawableResources.app_default_empty_icon).build();
		// With no account info the URI is null, and the options show app_default_empty_icon for an
		// empty URI.
		ImageLoader.getInstance().displayImage(
				LoginHelper.getAccountInfo() != null ? LoginHelper
						.getAccountInfo().headImg : null, iv, options);
	}

	public void showForSendMessageStatus(final Context context,
			final SendViewHolder holder) {
		// SENT hides both indicators, SENDING shows only the spinner, and OFFLINE shows only the
		// failure icon. Any other status leaves whatever visibility an earlier binding set.
		switch (mMessage.status()) {
			case SENT: {
				holder.chatting_notsuccess_iv.setVisibility(View.GONE);
				holder.chatting_status_progress.setVisibility(View.GONE);
				break;
			}

			case SENDING: {
				holder.chatting_notsuccess_iv.setVisibility(View.GONE);
				holder.chatting_status_progress.setVisibility(View.VISIBLE);
				break;
			}

			case OFFLINE:
				// The resend listener is attached only in the OFFLINE case, where the failure icon
				// becomes visible.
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
				.setOnClickListener(new SendAgainClickListener(this, context));
	}
}
