/*
 * Shows a received login-related system message whose text comes from mSystemMessage's content, or
 * is empty when that content is null. One LoginReceiveClickListener instance serves both the row
 * layout and the text view, so a tap on either reaches the same handler. The listeners are
 * attached even when mSystemMessage is null, in which case the text is left untouched.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View.OnClickListener;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.LoginReceiveSystemHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = LoginReceiveSystemHolder.class)
public class LoginReceiveSystemMessage extends ReceiveSystemMessage{

    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        LoginReceiveSystemHolder mLoginHolder = (LoginReceiveSystemHolder)holder;

        if(mSystemMessage != null){
            mLoginHolder.chatting_content_tv.setText(mSystemMessage.messageContent()!=null?
                    (mSystemMessage.messageContent()).content():"");
        }
        OnClickListener clickListener = new LoginReceiveClickListener(this,context);
        mLoginHolder.mChattingLayout.setOnClickListener(clickListener);
        mLoginHolder.chatting_content_tv.setOnClickListener(clickListener);
    }
}
