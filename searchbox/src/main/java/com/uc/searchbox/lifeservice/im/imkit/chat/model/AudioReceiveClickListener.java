/*
 * Plays a received voice message when its bubble is tapped: it hides the unread marker in the
 * holder, then asks the message to play the audio at the content's URL, using the holder's
 * play/pause button as the indicator view.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.AudioReceiveImViewHolder;

class AudioReceiveClickListener implements View.OnClickListener {
	final Context context;
	final AudioReceiveMessage audioMessage;
	final MessageContent.AudioContent audioContent;
	final AudioReceiveImViewHolder holder;

	AudioReceiveClickListener(final AudioReceiveMessage audioMessage,
							  AudioReceiveImViewHolder holder, Context context, MessageContent.AudioContent audioContent) {
		this.audioMessage = audioMessage;
		this.holder = holder;
		this.context = context;
		this.audioContent = audioContent;
	}

	@Override
	public void onClick(View view) {
		// This happens before playback starts, so the unread marker clears on the tap itself, even
		// if playback later reports an error.
		holder.mAudioUnreadTag.setVisibility(View.GONE);
		audioMessage.playAudio(context, holder.chatting_play_pause_btn,
				audioContent.url());
	}
}
