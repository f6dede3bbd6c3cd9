/*
 * Shows a one-to-one IM conversation as a list row. The base title and icon are replaced with data
 * about the other participant, looked up in the user cache. The content line is the summary of the
 * latest message, as produced by the chat manager's dispatch. A tap opens the chat screen for this
 * session.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.session.viewholder.ImSessionViewHolder;

/**
 * A one-to-one IM conversation; it shows the other user's alias, name and avatar.
 */
@HolderRegistration(holders = ImSessionViewHolder.class)
public class SingleSession extends ImSession {

    public SingleSession(Conversation conversation) {
        super(conversation);
    }

    /**
     * Looks the user up again on each call and returns whatever the cache holds for the other
     * peer's id, which may be null.
     */
    private User peer() {
        return CacheManager.getUserCache().getUser(ImHelper.getOtherPeerId(conversation));
    }

    @Override
    public String title(String defaultTitle) {
        User user = peer();
        if (user != null && !TextUtils.isEmpty(user.alias())) {
            return user.alias();
        }
        if (user != null && !TextUtils.isEmpty(user.nickname())) {
            return user.nickname();
        }
        // With neither alias nor nickname, a non-empty defaultTitle wins over the conversation's
        // own title. Only an empty default falls back to the base, which then returns the
        // conversation title or the empty default.
        return TextUtils.isEmpty(defaultTitle) ? super.title(defaultTitle) : defaultTitle;
    }

    @Override
    public String icon() {
        User user = peer();
        // Once the peer is cached, its avatar is used even when it is null; the conversation icon
        // is used only when the user is missing.
        return user != null ? user.avatar() : super.icon();
    }

    @Override
    public void setSessionContent(EmojiconTextView tvContent) {
        Message latest = conversation.latestMessage();
        // The line is left empty when there is no latest message or when dispatch returns no chat
        // message for it.
        ChatMessage message = latest == null ? null : ImServices.getChatManager().dispatchChatMessage(latest);
        tvContent.setText(message != null ? message.getMessageContent() : "");
    }

    @Override
    public void showAvatar(Context context, String avatorUrl, RoundedImageView avator, ListView contactListView) {
        ImageLoader.getInstance().displayImage(avatorUrl, avator, ImageOptionsFactory.getOptions(DrawableResources.app_default_icon));
    }

    @Override
    public void onClick(Context context, View view, int position) {
        ChatImActivity.start(context, this, null, null, null, null);
    }
}
