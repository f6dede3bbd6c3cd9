/*
 * Binds a legacy sent reservation message. After the base class fills the row, a ReserveMessage
 * payload parsed from extraMessage supplies the reservation text, and the raw content fills the
 * main text view.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.ReserveSendViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = ReserveSendViewHolder.class)
@Deprecated
public class DeprecatedReserveSendMessage extends SendMessage {
    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        ReserveSendViewHolder mReserveSendHolder = (ReserveSendViewHolder)holder;
        // Without extraMessage the method returns after the base binding and leaves both text
        // views untouched. The payload is parsed only when none is cached yet.
        if(extraMessage == null){
            return;
        }
        if(extraMessage.getExttaMessage() == null){
            extraMessage.initExtaMessage(TextExtraMessage.ReserveMessage.class);
        }
        TextExtraMessage.ReserveMessage reserveMessage = (TextExtraMessage.ReserveMessage)extraMessage.getExttaMessage();
        mReserveSendHolder.chatting_content_tv.setText(extraMessage.getContent());
        mReserveSendHolder.mReserveContent.setText(reserveMessage != null?reserveMessage.reserveContent:"");
    }
}
