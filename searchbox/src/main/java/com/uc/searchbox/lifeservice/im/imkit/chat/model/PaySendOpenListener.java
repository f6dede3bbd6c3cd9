/*
 * Click handler on a sent payment message that opens the order detail screen for the order_number
 * in the message's ext map. It ignores rapid repeat clicks and shows an open-failed toast when ext
 * or that key is missing.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.fragment.OrderDetailFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class PaySendOpenListener implements View.OnClickListener {

    final PaySendMessage payMessage;
    final Context context;

    PaySendOpenListener(PaySendMessage payMessage, Context context) {
        this.payMessage = payMessage;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        if (UiUtils.isFastClick()) {
            return;
        }


        // The order number is parsed to a long with ParseUtils.parseLong and passed with a fixed
        // label; the cast needs an Activity context.
        if (payMessage.ext != null && payMessage.ext.get("order_number") != null) {
            OrderDetailFragment.openFromLunch((Activity) context, ParseUtils.parseLong(payMessage.ext.get("order_number")), null, "对话页特殊消息进入");
        } else {
            ToastUtils.showShortToast("打开失败！");
        }
    }
}
