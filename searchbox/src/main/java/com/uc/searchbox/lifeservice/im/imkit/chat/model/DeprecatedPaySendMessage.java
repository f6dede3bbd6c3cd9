/*
 * Send-side counterpart of the received payment card. It binds the row through the base class and
 * parses extraMessage into a PayMessage only if none is cached. It then writes the payment text
 * and order number to the PaySendViewHolder, or "暂无" when the payload is null. extraMessage must
 * be set, since it supplies the content text, and the card click goes to a PaySendClickListener
 * with this message and the payload.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.PaySendViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(holders = PaySendViewHolder.class)
@Deprecated
public class DeprecatedPaySendMessage extends SendMessage{

    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        PaySendViewHolder mPayHolder = (PaySendViewHolder)holder;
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
        mPayHolder.mContentLayout.setOnClickListener(new PaySendClickListener(this,payMessage,context));
    }
}
