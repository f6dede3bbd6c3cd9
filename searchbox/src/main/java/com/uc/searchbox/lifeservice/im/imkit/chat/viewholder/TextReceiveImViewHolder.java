/*
 * Binds an incoming text message, inflated from chat_item_text_receive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.lifeservice.LayoutRes;

public class TextReceiveImViewHolder extends ReceiveImViewHolder {
    public EmojiconTextView chatting_content_tv;

    @Override
    protected void initChatView(View v) {
        // The content container is itself the emoji-capable text view. It is set by
        // ChatImViewHolder.initView before this hook runs.
        chatting_content_tv = (EmojiconTextView)mContentLayout;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_text_receive;
    }
}
