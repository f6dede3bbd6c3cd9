/*
 * Opens the order detail page for an order system message, using the id from its action params.
 * Taps that UiUtils.isFastClick flags as too quick are ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.uc.searchbox.lifeservice.fragment.OrderDetailFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class OpenOrderClickListener implements View.OnClickListener {
    final OpenOrderReceiveSystemMessage message;
    final Context context;
    OpenOrderClickListener(OpenOrderReceiveSystemMessage message, Context context){
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            Log.e("system message", "order massage, action params = " + message.mSystemMessage.getActionParams());
            // Without action params nothing opens. The context is cast to Activity, so this
            // listener must be built with an Activity context.
            if (message.mSystemMessage.getActionParams() != null)
                OrderDetailFragment.openFromLunch((Activity) context, message.mSystemMessage.getActionParams().getId(), null, "对话页特殊消息进入");
        }
    }
}
