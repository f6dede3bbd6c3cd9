/*
 * Binds an outgoing payment message: content text, payment info and order number, looked up in
 * chat_item_pay_send.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class PaySendViewHolder extends SendViewHolder {
    public TextView mOrderNumber;
    public TextView chatting_content_tv;
    public TextView mPayInfo;

    @Override
    protected void initChatView(View v) {
        // Each cast to TextView needs the view under that id in the send layout to be a TextView;
        // a missing id leaves the field null.
        chatting_content_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mPayInfo = (TextView)v.findViewById(LifeServiceViewIds.tv_pay_info);
        mOrderNumber = (TextView)v.findViewById(LifeServiceViewIds.tv_order_number);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_pay_send;
    }
}
