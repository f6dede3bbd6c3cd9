/*
 * Click handler for the bubble of a sent audio order message. If the order payload and its audio
 * address are present, it asks the message to play that address and passes the holder's audio tag
 * view to be updated; otherwise it shows a short playback-failed toast.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioSendViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;

class DeprecatedOrderAudioSendBubbleListener implements View.OnClickListener {

    final DeprecatedOrderAudioSendMessage message;
    final TextExtraMessage.AudioOrderMessage audioMessage;
    final Context context;
    final OrderAudioSendViewHolder holder;

    DeprecatedOrderAudioSendBubbleListener(DeprecatedOrderAudioSendMessage message, TextExtraMessage.AudioOrderMessage audioMessage, Context context, OrderAudioSendViewHolder holder) {
        this.message = message;
        this.audioMessage = audioMessage;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The payload is null-checked before its field is read, and a null address falls through
        // to the toast; an empty address still reaches playAudio.
        if (audioMessage !=null && audioMessage.audio_address!=null) {
            message.playAudio(context, holder.mAudioMsgTag,audioMessage.audio_address);
        }else {
            ToastUtils.showShortToast("语音播放失败！");
        }

    }
}
