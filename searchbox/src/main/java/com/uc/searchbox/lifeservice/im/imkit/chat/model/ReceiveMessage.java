/*
 * Base display for received messages: it shows the sender's avatar and marks the message read when
 * it is displayed while unread. Subclasses call super.showChatMessage first and then fill their
 * own views, so every holder passed in must be a ReceiveImViewHolder.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

public class ReceiveMessage extends ChatMessage {

	@Override
	public void showChatMessage(Context context, final ViewHolder holder) {
		showAvatar(context, (ReceiveImViewHolder) holder);
		// The read check keeps rebinding an already read message from calling readMessage again.
		if (!mMessage.iHaveRead()) {
			readMessage();
		}
	}

	public void showAvatar(final Context context,
			final ReceiveImViewHolder holder) {
		final DisplayImageOptions options = ImageOptionsFactory.createBuilder()
				.showImageOnLoading(DrawableResources.app_default_icon)
				.showImageForEmptyUri(DrawableResources.app_default_empty_icon)
				.showImageOnFail(DrawableResources.app_default_empty_icon).build();
		// A cache hit loads the avatar URL at once; a miss asks the user service, and the callback
		// gets the holder and options to load the avatar later.
		final User user = CacheManager.getUserCache()
				.getUser(mMessage.senderId());
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.avatar(),
					holder.chatting_avatar, options);
		} else {
			ImServices.getUserService().getUser(
					new AvatarLoadCallback(this, holder, options),
					Long.valueOf(mMessage.senderId()));
		}
	}
}
