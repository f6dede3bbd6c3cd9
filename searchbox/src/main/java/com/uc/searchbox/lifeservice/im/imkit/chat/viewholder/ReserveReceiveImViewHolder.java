/*
 * Binds an incoming reservation message: content text, reservation details, a divider line and an
 * action area, from chat_item_reserve_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class ReserveReceiveImViewHolder extends ReceiveImViewHolder {
    public TextView chatting_content_tv;
    public TextView mReserveContent;
    public View mLine;
    public View mActionLayout;

    @Override
    protected void initChatView(View v) {
        chatting_content_tv = (TextView)v.findViewById(LifeServiceViewIds.chatting_content);
        mReserveContent = (TextView)v.findViewById(LifeServiceViewIds.tv_reserve_info);
        // mLine and mActionLayout exist only on the receive side. ReserveSendViewHolder binds just
        // the two text views, so the send layout needs no such ids.
        mLine = v.findViewById(LifeServiceViewIds.tv_line);
        mActionLayout = v.findViewById(LifeServiceViewIds.ll_action_layout);
    }

    @Override
    protected int getLayoutId() {

        return LayoutRes.chat_item_reserve_receive;
    }
}
