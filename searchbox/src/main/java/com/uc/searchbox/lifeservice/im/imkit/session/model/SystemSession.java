/*
 * Shows a system conversation as a list row with session type 2, so it gets the non-IM background
 * and no send status. Its content line is the last message's text or, failing that, the
 * conversation's introduction. A tap starts a title-bar activity hosting the system chat fragment
 * and passes this conversation's id as an extra.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.SystemChatFragment;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.session.base.SystemConversation;
import com.uc.searchbox.lifeservice.im.imkit.session.viewholder.SystemSessionViewHolder;

/**
 * A system (notice) conversation of the app server; tapping it opens its message list.
 */
@HolderRegistration(holders = SystemSessionViewHolder.class)
public class SystemSession extends Session {

    public SystemSession(SystemConversation systemConversation) {
        // No IM conversation is given, so every base-class query goes to the system conversation,
        // which must not be null.
        super(2, null, systemConversation);
    }

    public String conversationId() {
        return systemConversation.conversationId();
    }

    public void resetUnreadCount() {
        systemConversation.resetUnreadCount();
    }

    @Override
    public void setSessionContent(EmojiconTextView tvContent) {
        SystemMessage last = systemConversation.lastMessage();
        // Falls back to the introduction when there is no last message or the last message has no
        // content.
        tvContent.setText(last != null && last.messageContent() != null ? last.messageContent().content() : systemConversation.introduce());
    }

    @Override
    public void showAvatar(Context context, String avatorUrl, RoundedImageView avator, ListView contactListView) {
        ImageLoader.getInstance().displayImage(avatorUrl, avator, ImageOptionsFactory.getOptions(DrawableResources.app_default_icon));
    }

    @Override
    public void onClick(Context context, View view, int position) {
        // The activity title comes from the base class with an empty default, so a conversation
        // without a title gives an empty title.
        Intent intent = TitleBarFragmentActivity.createIntentWithName(context, title(""), null, SystemChatFragment.class);
        intent.putExtra("session_conversation", conversationId());
        context.startActivity(intent);
    }
}
