/*
 * Shows a legacy received text message whose displayed text comes from getMessageContent, which
 * this class also overrides.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.TextReceiveImViewHolder;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@Deprecated
@HolderRegistration(holders = TextReceiveImViewHolder.class)
public class DeprecatedTextReceiveMessage extends ReceiveMessage{

    @Override
    public void showChatMessage(Context context,ViewHolder holder) {
        super.showChatMessage(context,holder);
        TextReceiveImViewHolder receiveHolder = (TextReceiveImViewHolder)holder;
        receiveHolder.chatting_content_tv.setText(getMessageContent());
    }

    @Override
    public String getMessageContent() {
        // Without extraMessage the text is read straight from the message, which must then hold
        // TextContent. A null content gives an empty string rather than an exception. Otherwise
        // the extra message's content wins.
        if(extraMessage == null){
            return mMessage.messageContent()!=null?((MessageContent.TextContent) mMessage.messageContent()).text():"";
        }else{
            return extraMessage.getContent();
        }

    }

}
