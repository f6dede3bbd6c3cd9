/*
 * Renders a legacy order card for a message the user sent. The base class fills the common row
 * first. Then the order payload is read from extraMessage, parsed on first display, and written to
 * the OrderSendViewHolder as service type, price, time and order number. The raw content goes into
 * the main text view, and taps on the card go to an OrderSendClickListener holding this message
 * and the order.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderSendViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

/**
 * 订单类消息，不再使用
 * @deprecated
**/
@Deprecated
@HolderRegistration(holders = OrderSendViewHolder.class)
public class DeprecatedOrderSendMessage extends SendMessage{

    @Override
    public void showChatMessage(Context context, ViewHolder holder) {
        super.showChatMessage(context,holder);
        OrderSendViewHolder mOrderSendHolder = (OrderSendViewHolder)holder;

        // The payload is parsed only while none is cached, so re-binding a recycled row reuses the
        // earlier result.
        if (extraMessage.getExttaMessage() == null) {
            extraMessage.initExtaMessage(TextExtraMessage.OrderMessage.class);
        }
        TextExtraMessage.OrderMessage order = (TextExtraMessage.OrderMessage)extraMessage.getExttaMessage();

        mOrderSendHolder.chatting_content_tv.setText(extraMessage.getContent());

        if(order == null){//解析出来内容为空
            mOrderSendHolder.mServiceType.setText("暂无");
            mOrderSendHolder.mServicePrice.setText("暂无");
            mOrderSendHolder.mServiceTime.setText("暂无");
            mOrderSendHolder.mOrderNumber.setText("暂无");
        }else {
            // A null service type or price becomes empty text, whereas a missing order fills every
            // field with the placeholder.
            mOrderSendHolder.mServiceType.setText(order.service_type == null ? "" : order.service_type);
            mOrderSendHolder.mServicePrice.setText(order.price == null ? "" : order.price);
            mOrderSendHolder.mServiceTime.setText(order.order_time);
            mOrderSendHolder.mOrderNumber.setText(order.order_number);
        }
        mOrderSendHolder.mContentLayout.setOnClickListener(new OrderSendClickListener(this,order,context));
    }


}
