/*
 * Root of the chat row holders: binds the overlay view and the timestamp text from the inflated
 * row, and every subclass shown calls super.initView before binding its own views.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

public abstract class ChatViewHolder extends ViewHolder {
    public View tv_overlay;
    public TextView chatting_time_tv;

    @Override
    protected void initView(View v) {
        tv_overlay = v.findViewById(LifeServiceViewIds.tv_overlay);
        chatting_time_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_time_tv);
    }
}
