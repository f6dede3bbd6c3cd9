/*
 * Shows a received system message about opening an order. The text comes from mSystemMessage's
 * content, or is empty if that content is null. A single OpenOrderClickListener is attached to
 * both the row layout and the text view.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View.OnClickListener;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OpenOrderReceiveSystemHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = OpenOrderReceiveSystemHolder.class)
public class OpenOrderReceiveSystemMessage extends ReceiveSystemMessage{
    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        OpenOrderReceiveSystemHolder mOrderHolder = (OpenOrderReceiveSystemHolder)holder;
        // Without a system message the method stops after the base binding, before any text or
        // listener is set. The login and service variants, by contrast, still attach their
        // listeners.
        if(mSystemMessage == null){
            return;
        }
        OnClickListener mClickListener = new OpenOrderClickListener(this,context);
        mOrderHolder.chatting_content_tv.setText(mSystemMessage.messageContent()!=null?
                (mSystemMessage.messageContent()).content():"");
        mOrderHolder.mChattingLayout.setOnClickListener(mClickListener);
        mOrderHolder.chatting_content_tv.setOnClickListener(mClickListener);
    }
}
