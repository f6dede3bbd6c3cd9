/*
 * Binds an incoming order message. It shows content text together with the service type, price,
 * time and order number, each found by its own id in chat_item_order_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class OrderReceiveImViewHolder extends ReceiveImViewHolder {
    public TextView mOrderNumber;
    public TextView chatting_content;
    public TextView mServiceTime;
    public TextView mServiceType;
    public TextView mServicePrice;

    @Override
    protected void initChatView(View v) {
        // The content field here is named chatting_content, while OrderSendViewHolder uses
        // chatting_content_tv for the same id. Shared binding code cannot use one field name for
        // both holders.
        chatting_content = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mServiceType = (TextView)v.findViewById(LifeServiceViewIds.tv_service_type);
        mServicePrice = (TextView)v.findViewById(LifeServiceViewIds.tv_service_price);
        mServiceTime = (TextView)v.findViewById(LifeServiceViewIds.tv_service_time);
        mOrderNumber = (TextView)v.findViewById(LifeServiceViewIds.tv_order_number);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_order_receive;
    }
}
