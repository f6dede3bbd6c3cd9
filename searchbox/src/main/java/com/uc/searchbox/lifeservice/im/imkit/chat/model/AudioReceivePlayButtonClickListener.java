/*
 * Click handler for the play button of a received audio message: it hides the unread marker, then
 * asks the message to play the audio at the content's URL, handing over the holder's play/pause
 * button as the view that playback updates.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.AudioReceiveImViewHolder;

class AudioReceivePlayButtonClickListener implements View.OnClickListener {
    final AudioReceiveMessage message;
    final AudioReceiveImViewHolder holder;
    final Context context;
    final MessageContent.AudioContent audioContent;

    AudioReceivePlayButtonClickListener(AudioReceiveMessage message, AudioReceiveImViewHolder holder, Context context, MessageContent.AudioContent audioContent) {
        this.message = message;
        this.holder = holder;
        this.context = context;
        this.audioContent = audioContent;
    }

    @Override
    public void onClick(View v) {
        //播放语音
        holder.mAudioUnreadTag.setVisibility(View.GONE);
        message.playAudio(context, holder.chatting_play_pause_btn, audioContent.url());
    }
}
