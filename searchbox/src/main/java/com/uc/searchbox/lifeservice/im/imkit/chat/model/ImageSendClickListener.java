/*
 * On a tap, syncs the tapped image message's conversation and asks it for previous local messages.
 * The result goes to an ImageBrowseCallback, which reads this listener's message and context.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.Conversation;

class ImageSendClickListener implements View.OnClickListener {
    final ImageSendMessage message;
    final Context context;
    ImageSendClickListener(ImageSendMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Conversation conversation = message.mMessage.conversation();
        conversation.sync();
        conversation.listPreviousLocalMessages(null, 100, 2, new ImageBrowseCallback(this));
    }
}
