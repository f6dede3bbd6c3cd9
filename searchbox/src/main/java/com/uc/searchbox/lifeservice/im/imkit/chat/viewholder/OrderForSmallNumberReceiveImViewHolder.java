/*
 * Binds an incoming order message for a small number, made of a content text and an order button,
 * inflated from chat_item_order_for_small_number_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class OrderForSmallNumberReceiveImViewHolder extends ReceiveImViewHolder {
    public TextView mOrderButton;
    public TextView chatting_content;

    @Override
    protected void initChatView(View v) {
        chatting_content = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        // mOrderButton is the view with the tv_service_detail_tip id, and it is typed as a
        // TextView, not a Button.
        mOrderButton = (TextView)v.findViewById(LifeServiceViewIds.tv_service_detail_tip);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_order_for_small_number_receive;
    }
}
