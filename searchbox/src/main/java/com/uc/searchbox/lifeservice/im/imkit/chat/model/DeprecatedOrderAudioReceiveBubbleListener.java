/*
 * Click handler for the bubble of a received order message that carries audio. If the parsed order
 * message and its audio address are both present, it asks the message to play that address and
 * passes the holder's audio tag view to be updated; otherwise it shows a short playback-failed
 * toast.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioReceiveImViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;

class DeprecatedOrderAudioReceiveBubbleListener implements View.OnClickListener {
    final DeprecatedOrderAudioReceiveMessage message;
    final TextExtraMessage.AudioOrderMessage audioMessage;
    final Context context;
    final OrderAudioReceiveImViewHolder holder;

    DeprecatedOrderAudioReceiveBubbleListener(DeprecatedOrderAudioReceiveMessage message, TextExtraMessage.AudioOrderMessage audioMessage, Context context, OrderAudioReceiveImViewHolder holder) {
        this.message = message;
        this.audioMessage = audioMessage;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // A null audioMessage or a null audio_address leads to the toast; an empty but non-null
        // address is still passed to playAudio.
        if (audioMessage !=null && audioMessage.audio_address!=null) {
            message.playAudio(context, holder.mAudioMsgTag,audioMessage.audio_address);
        }else {
            ToastUtils.showShortToast("语音播放失败！");
        }

    }
}
