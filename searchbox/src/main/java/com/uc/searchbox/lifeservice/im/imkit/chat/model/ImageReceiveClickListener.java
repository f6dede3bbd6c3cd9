/*
 * On click, syncs the tapped message's conversation and asks it for up to 100 earlier local
 * messages, passing null and 2 as the other arguments. ImageListCallback receives the result and
 * opens the image browser.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.Conversation;

/**
 * Loads the conversation's earlier local image messages and opens them in the image browser.
 */
class ImageReceiveClickListener implements View.OnClickListener {

    final ImageReceiveMessage message;
    final Context context;

    ImageReceiveClickListener(ImageReceiveMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Conversation conversation = message.mMessage.conversation();
        conversation.sync();
        // The callback keeps this listener so that it can read message and context when the result
        // arrives.
        conversation.listPreviousLocalMessages(null, 100, 2, new ImageListCallback(ImageReceiveClickListener.this));
    }
}
