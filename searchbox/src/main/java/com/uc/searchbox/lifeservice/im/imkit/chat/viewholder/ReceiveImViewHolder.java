/*
 * Fixes the binding order for incoming instant-message rows: the parent views first, then the
 * title, then the subclass hook initChatView.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public abstract class ReceiveImViewHolder extends ChatImViewHolder {
    public TextView chatting_title;

    @Override
    protected void initView(View v) {
        super.initView(v);
        chatting_title = (TextView)v.findViewById(LifeServiceViewIds.chatting_title);
        // Called last, so subclasses can already use mContentLayout and chatting_title, as the
        // image and text receive holders do.
        initChatView(v);
    }

    protected abstract void initChatView(View v);
}
