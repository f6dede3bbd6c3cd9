/*
 * Base for incoming system rows with no avatar. After the overlay and time views it binds an
 * action area, its tip text and the chat layout, then calls the subclass hook.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public abstract class ReceiveSystemViewHolder extends ChatViewHolder {
    public View mActionLayoutLl;
    public TextView mActionTipTv;
    public View mChattingLayout;

    @Override
    protected void initView(View v) {
        super.initView(v);
        mActionLayoutLl = v.findViewById(LifeServiceViewIds.ll_action_layout);
        mActionTipTv = (TextView)v.findViewById(LifeServiceViewIds.tv_action_tip);
        mChattingLayout = v.findViewById(LifeServiceViewIds.chatting_layout);
        // Runs after the action views are bound. This is what lets TextReceiveSysViewHolder hide
        // mActionLayoutLl inside its hook without hitting a null field.
        initChatView(v);
    }

    protected abstract void initChatView(View v);
}
