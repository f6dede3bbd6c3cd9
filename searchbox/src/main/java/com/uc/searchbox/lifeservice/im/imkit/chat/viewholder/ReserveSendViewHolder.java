/*
 * Binds an outgoing reservation message with only the content text and reservation details,
 * inflated from chat_item_reserve_send.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class ReserveSendViewHolder extends SendViewHolder {
    public TextView chatting_content_tv;
    public TextView mReserveContent;

    @Override
    protected void initChatView(View v) {
        // The ids match the receive side, so both layouts must give chatting_content and
        // tv_reserve_info to TextViews.
        chatting_content_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mReserveContent = (TextView)v.findViewById(LifeServiceViewIds.tv_reserve_info);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_reserve_send;
    }
}
