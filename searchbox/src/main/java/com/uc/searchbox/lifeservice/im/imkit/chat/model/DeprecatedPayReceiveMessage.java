/*
 * Shows a legacy payment notice received from the other party. After the base class binds the
 * common row, a PayMessage payload parsed once from extraMessage supplies the payment text and the
 * order number. Both show "暂无" when no payload exists. The main text view takes the raw content,
 * and the card's click goes to a PayReceiveClickListener, which may be handed a null payload.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.PayReceiveImViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@Deprecated
@HolderRegistration(holders = PayReceiveImViewHolder.class)
public class DeprecatedPayReceiveMessage extends ReceiveMessage {

    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        PayReceiveImViewHolder mPayHolder = (PayReceiveImViewHolder)holder;
        if(extraMessage.getExttaMessage() == null){
            extraMessage.initExtaMessage(TextExtraMessage.PayMessage.class);
        }
        TextExtraMessage.PayMessage payMessage = (TextExtraMessage.PayMessage)extraMessage.getExttaMessage();
        mPayHolder.chatting_content_tv.setText(extraMessage.getContent());
        if(payMessage == null){
            mPayHolder.mPayInfo.setText("暂无");
            mPayHolder.mOrderNumber.setText("暂无");
        }else{
            mPayHolder.mPayInfo.setText(payMessage.pay_message);
            mPayHolder.mOrderNumber.setText(payMessage.order_number);
        }
        mPayHolder.mContentLayout.setOnClickListener(new PayReceiveClickListener(this,payMessage,context));
    }
}
