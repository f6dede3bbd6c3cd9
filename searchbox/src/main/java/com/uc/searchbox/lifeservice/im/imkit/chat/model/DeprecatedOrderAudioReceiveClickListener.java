/*
 * Click handler for a received audio order message that plays the audio address through the
 * message and animates the holder's audio tag view. When the order payload or its address is
 * missing, it shows a short playback-failed toast instead.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioReceiveImViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;

class DeprecatedOrderAudioReceiveClickListener implements View.OnClickListener {
    final DeprecatedOrderAudioReceiveMessage message;
    final TextExtraMessage.AudioOrderMessage audioMessage;
    final Context context;
    final OrderAudioReceiveImViewHolder holder;

    DeprecatedOrderAudioReceiveClickListener(DeprecatedOrderAudioReceiveMessage message, TextExtraMessage.AudioOrderMessage audioMessage, Context context, OrderAudioReceiveImViewHolder holder) {
        this.message = message;
        this.audioMessage = audioMessage;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both checks must pass before playAudio is called: audioMessage is tested first so that
        // reading audio_address cannot fail on a null payload.
        if (audioMessage !=null && audioMessage.audio_address!=null) {
            message.playAudio(context, holder.mAudioMsgTag,audioMessage.audio_address);
        }else {
            ToastUtils.showShortToast("语音播放失败！");
        }

    }
}
