/*
 * Binds an outgoing order message with the same five text views as the receive side (content,
 * service type, price, time and order number), inflated from chat_item_order_send.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class OrderSendViewHolder extends SendViewHolder {
    public TextView mOrderNumber;
    public TextView chatting_content_tv;
    public TextView mServiceTime;
    public TextView mServiceType;
    public TextView mServicePrice;

    @Override
    protected void initChatView(View v) {
        // This holder names the content field chatting_content_tv, but OrderReceiveImViewHolder
        // calls it chatting_content. Code that fills both must handle the two names apart.
        chatting_content_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mServiceType = (TextView)v.findViewById(LifeServiceViewIds.tv_service_type);
        mServicePrice = (TextView)v.findViewById(LifeServiceViewIds.tv_service_price);
        mServiceTime = (TextView)v.findViewById(LifeServiceViewIds.tv_service_time);
        mOrderNumber = (TextView)v.findViewById(LifeServiceViewIds.tv_order_number);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_order_send;
    }
}
