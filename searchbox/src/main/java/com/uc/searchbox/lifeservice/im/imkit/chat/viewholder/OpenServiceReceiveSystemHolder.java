/*
 * Binds a system row for a service-opening notice, inflated from
 * system_chat_item_open_service_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class OpenServiceReceiveSystemHolder extends ReceiveSystemViewHolder {
    public EmojiconTextView chatting_content_tv;

    @Override
    protected void initChatView(View v) {
        // The lookup uses the content-layout id, not chatting_content, so this layout must give
        // that id to an EmojiconTextView or the cast fails.
        chatting_content_tv = (EmojiconTextView)v.findViewById(LifeServiceViewIds.chatting_content_layout);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.system_chat_item_open_service_receive;
    }
}
