/*
 * Binds a legacy received reservation message. After the base class fills the row, the reservation
 * text from a ReserveMessage payload goes into mReserveContent and the raw content into the main
 * text view.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ReserveReceiveImViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@Deprecated
@HolderRegistration(holders = ReserveReceiveImViewHolder.class)
public class DeprecatedReserveReceiveMessage extends ReceiveMessage {
    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        ReserveReceiveImViewHolder mReceiveHolder = (ReserveReceiveImViewHolder)holder;
        // Every access here guards against a null extraMessage, unlike the order and payment
        // cards. A message without extra data therefore shows empty text in both views instead of
        // failing.
        if(extraMessage != null && extraMessage.getExttaMessage() == null){
            extraMessage.initExtaMessage(TextExtraMessage.ReserveMessage.class);
        }
        TextExtraMessage.ReserveMessage reserveMessage = extraMessage != null ? (TextExtraMessage.ReserveMessage)extraMessage.getExttaMessage() : null;
        mReceiveHolder.chatting_content_tv.setText(extraMessage != null ? extraMessage.getContent() : "");
        mReceiveHolder.mReserveContent.setText(reserveMessage != null?reserveMessage.reserveContent:"");
    }
}
