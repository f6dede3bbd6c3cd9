/*
 * Holds the avatar and message-content views that instant-message rows share, on top of the
 * overlay and time views from ChatViewHolder. initView lets the parent bind its views first, then
 * finds the avatar, rounds it and keeps the content container.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;

import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public abstract class ChatImViewHolder extends ChatViewHolder {
    public RoundedImageView chatting_avatar;
    public View mContentLayout;

    @Override
    protected void initView(View v) {
        super.initView(v);
        chatting_avatar = (RoundedImageView)v.findViewById(LifeServiceViewIds.chatting_avatar);
        chatting_avatar.setCornerRadius(DimensionIds.common_round_corner_radius);
        // Kept as a plain View so each subclass can cast it to the widget its own layout puts
        // there.
        mContentLayout = v.findViewById(LifeServiceViewIds.chatting_content_layout);
    }
}
