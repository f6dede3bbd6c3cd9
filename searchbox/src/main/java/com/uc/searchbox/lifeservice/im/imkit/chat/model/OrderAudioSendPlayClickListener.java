/*
 * Same behaviour as OrderAudioSendClickListener: plays the clip named by the extension's
 * "audio_address" entry through the holder's audio tag view. It shows a fixed short toast when the
 * map or that key is absent.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderAudioSendViewHolder;

class OrderAudioSendPlayClickListener implements View.OnClickListener {
    final OrderAudioSendMessage message;
    final Context context;
    final OrderAudioSendViewHolder holder;

    OrderAudioSendPlayClickListener(OrderAudioSendMessage message, Context context, OrderAudioSendViewHolder holder){
        this.message = message;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both checks guard playAudio: a null map and a missing key each lead to the toast.
        if (this.message.ext != null && this.message.ext.get("audio_address") != null){
            this.message.playAudio(context, holder.mAudioMsgTag, this.message.ext.get("audio_address"));
        }else{
            ToastUtils.showShortToast("语音播放失败！");
        }
    }
}
