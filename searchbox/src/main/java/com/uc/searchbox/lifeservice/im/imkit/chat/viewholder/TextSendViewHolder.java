/*
 * Binds an outgoing text message, inflated from chat_item_text_send.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.viewholder;

import android.view.View;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.lifeservice.LayoutRes;

public class TextSendViewHolder extends SendViewHolder {
    public EmojiconTextView chatting_content_tv;

    @Override
    protected void initChatView(View v) {
        // Like the receive side, this casts the inherited content container rather than looking it
        // up, so the layout must place an EmojiconTextView there.
        chatting_content_tv = (EmojiconTextView)mContentLayout;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_item_text_send;
    }
}
