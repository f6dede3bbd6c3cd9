/*
 * Click handler for a sent audio order message that plays the payload's audio address through the
 * message and updates the holder's audio tag view. It shows a short playback-failed toast when the
 * payload or address is null.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioSendViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;

class DeprecatedOrderAudioSendClickListener implements View.OnClickListener {

    final DeprecatedOrderAudioSendMessage message;
    final TextExtraMessage.AudioOrderMessage audioMessage;
    final Context context;
    final OrderAudioSendViewHolder holder;

    DeprecatedOrderAudioSendClickListener(DeprecatedOrderAudioSendMessage message, TextExtraMessage.AudioOrderMessage audioMessage, Context context, OrderAudioSendViewHolder holder) {
        this.message = message;
        this.audioMessage = audioMessage;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The view v passed in is ignored; the view that playback updates is always the holder's
        // mAudioMsgTag.
        if (audioMessage !=null && audioMessage.audio_address!=null) {
            message.playAudio(context, holder.mAudioMsgTag,audioMessage.audio_address);
        }else {
            ToastUtils.showShortToast("语音播放失败！");
        }

    }
}
