/*
 * Click handler for a sent audio message that forwards each click to the message's playAudio, with
 * the context, the holder's play/pause button and the URL taken from the audio content.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.AudioSendViewHolder;

class AudioSendClickListener implements View.OnClickListener {
    final AudioSendMessage message;
    final Context context;
    final AudioSendViewHolder holder;
    final MessageContent.AudioContent audioContent;

    AudioSendClickListener(AudioSendMessage message, Context context, AudioSendViewHolder holder, MessageContent.AudioContent audioContent) {
        this.message = message;
        this.context = context;
        this.holder = holder;
        this.audioContent = audioContent;
    }

    @Override
    public void onClick(View v) {
        // This makes the same call as the bubble listener, so clicking either view starts playback
        // of the same URL and updates the same button.
        message.playAudio(
                context,
                holder.chatting_play_pause_btn,
                audioContent.url());
    }
}
