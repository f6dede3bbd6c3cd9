/*
 * Click handler that opens the order detail screen for the order number carried in a received
 * audio order message. Rapid repeat clicks are dropped through UiUtils.isFastClick, the number
 * string is parsed to a long, and a missing payload or number shows an open-failed toast instead.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.fragment.OrderDetailFragment;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.lifeservice.util.UiUtils;

class DeprecatedOrderAudioReceiveDetailListener implements View.OnClickListener {
    final DeprecatedOrderAudioReceiveMessage message;
    final TextExtraMessage.AudioOrderMessage audioMessage;
    final Context context;

    DeprecatedOrderAudioReceiveDetailListener(DeprecatedOrderAudioReceiveMessage message, TextExtraMessage.AudioOrderMessage audioMessage, Context context) {
        this.message = message;
        this.audioMessage = audioMessage;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // The fast-click check runs first, so a quick double tap opens the detail screen only
        // once.
        if (UiUtils.isFastClick()) {
            return;
        }


        if (audioMessage != null && audioMessage.order_number != null) {
            // context is cast to Activity, so this listener must be built with an Activity
            // context; the last argument is a fixed label passed to the detail screen.
            OrderDetailFragment.openFromLunch((Activity) context, ParseUtils.parseLong(audioMessage.order_number), null, "对话页特殊消息进入");
        } else {
            ToastUtils.showShortToast("打开失败！");
        }
    }
}
