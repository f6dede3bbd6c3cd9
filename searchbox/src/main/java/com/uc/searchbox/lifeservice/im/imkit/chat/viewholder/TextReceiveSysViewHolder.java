/*
 * Binds an incoming plain-text system row, inflated from system_chat_item_text_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.LayoutRes;

public class TextReceiveSysViewHolder extends ReceiveSystemViewHolder {
    public EmojiconTextView mContentTv;

    @Override
    protected void initChatView(View v) {
        mContentTv = (EmojiconTextView)v.findViewById(LifeServiceViewIds.chatting_content_layout);
        // Text-only system rows show no action area, so the block bound by the parent is hidden.
        // This works only because the parent binds it before calling initChatView.
        mActionLayoutLl.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.system_chat_item_text_receive;
    }
}
