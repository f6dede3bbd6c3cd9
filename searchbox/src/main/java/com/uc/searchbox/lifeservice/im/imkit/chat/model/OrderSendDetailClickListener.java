/*
 * Opens the order detail page for a sent order voice message. It takes the "order_number"
 * extension entry and parses it to a long with ParseUtils. A missing map or entry gives a fixed
 * short toast, and taps flagged by UiUtils.isFastClick do nothing.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.fragment.OrderDetailFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class OrderSendDetailClickListener implements View.OnClickListener {
    final OrderAudioSendMessage message;
    final Context context;

    OrderSendDetailClickListener(OrderAudioSendMessage message, Context context){
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            // The cast to Activity means the stored context must be an Activity.
            if (this.message.ext != null && this.message.ext.get("order_number") != null)
                OrderDetailFragment.openFromLunch((Activity) context, ParseUtils.parseLong(this.message.ext.get("order_number")), null, "对话页特殊消息进入");
            else
                ToastUtils.showShortToast("打开失败！");
        }
    }
}
