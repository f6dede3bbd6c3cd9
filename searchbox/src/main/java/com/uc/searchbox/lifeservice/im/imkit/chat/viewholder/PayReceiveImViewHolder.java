/*
 * Binds an incoming payment message: content text, payment info and order number, looked up in
 * chat_item_pay_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class PayReceiveImViewHolder extends ReceiveImViewHolder {
    public TextView mOrderNumber;
    public TextView chatting_content_tv;
    public TextView mPayInfo;

    @Override
    protected void initChatView(View v) {
        // The same three ids and field names appear in PaySendViewHolder, so one piece of fill
        // code can serve both holders.
        chatting_content_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mPayInfo = (TextView)v.findViewById(LifeServiceViewIds.tv_pay_info);
        mOrderNumber = (TextView)v.findViewById(LifeServiceViewIds.tv_order_number);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_pay_receive;
    }
}
