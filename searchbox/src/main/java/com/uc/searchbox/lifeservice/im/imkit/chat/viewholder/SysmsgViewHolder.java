/*
 * Binds a plain system-message row straight off ChatViewHolder, with no avatar, no title and no
 * initChatView hook. It adds only the system text after the overlay and time views.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class SysmsgViewHolder extends ChatViewHolder {
    public TextView chatting_sysmsg_tv;

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        chatting_sysmsg_tv = (TextView)itemView.findViewById(LifeServiceViewIds.chatting_sysmsg_tv);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_text_sysmsg;
    }
}
