/*
 * Click handler for the bubble of a sent audio message; on each click it asks the message to play
 * the audio at the content's URL, passing the holder's play/pause button as the view to update.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.AudioSendViewHolder;

class AudioSendBubbleClickListener implements View.OnClickListener {
    final AudioSendMessage message;
    final Context context;
    final AudioSendViewHolder holder;
    final MessageContent.AudioContent audioContent;

    AudioSendBubbleClickListener(AudioSendMessage message, Context context, AudioSendViewHolder holder, MessageContent.AudioContent audioContent) {
        this.message = message;
        this.context = context;
        this.holder = holder;
        this.audioContent = audioContent;
    }

    @Override
    public void onClick(View v) {
        // The clicked view v is not used; the holder's play/pause button is passed instead, so a
        // click on the bubble updates that button's indicator.
        message.playAudio(
                context,
                holder.chatting_play_pause_btn,
                audioContent.url());
    }
}
