/*
 * Shows a received system message about opening a service, filling the text view from
 * mSystemMessage's content, or with empty text when that content is null. The listener is created
 * whether or not mSystemMessage exists. The same OpenServiceClickListener object handles taps on
 * both the row layout and the text view, so either area triggers identical behaviour.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View.OnClickListener;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OpenServiceReceiveSystemHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = OpenServiceReceiveSystemHolder.class)
public class OpenSerivceReceiveSystemMessage extends ReceiveSystemMessage {
    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        OpenServiceReceiveSystemHolder mOpenHolder = (OpenServiceReceiveSystemHolder)holder;

        if(mSystemMessage != null){
            mOpenHolder.chatting_content_tv.setText(mSystemMessage.messageContent()!=null?
                    (mSystemMessage.messageContent()).content():"");
        }
        OnClickListener clickListener = new OpenServiceClickListener(this,context);
        mOpenHolder.mChattingLayout.setOnClickListener(clickListener);
        mOpenHolder.chatting_content_tv.setOnClickListener(clickListener);

    }

}
