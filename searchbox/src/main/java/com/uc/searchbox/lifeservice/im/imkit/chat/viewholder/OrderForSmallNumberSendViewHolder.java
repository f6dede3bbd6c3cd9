/*
 * Binds an outgoing order message for a small number, which holds only a content text.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class OrderForSmallNumberSendViewHolder extends SendViewHolder {
    public TextView chatting_content;

    @Override
    protected void initChatView(View v) {
        // Unlike the receive variant, this looks up the content-layout id rather than
        // chatting_content, so the send layout must give that id to a TextView.
        chatting_content = (TextView)v.findViewById(LifeServiceViewIds.chatting_content_layout);

    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_order_for_small_number_send;
    }
}
