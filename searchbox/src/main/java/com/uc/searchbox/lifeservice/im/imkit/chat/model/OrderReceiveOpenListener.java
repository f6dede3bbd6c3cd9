/*
 * Click handler on a received order message that looks up order_number in the message's ext map
 * and opens the order detail screen for it. It ignores rapid repeat clicks and shows an
 * open-failed toast when the map or key is missing.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.fragment.OrderDetailFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class OrderReceiveOpenListener implements View.OnClickListener {
    final OrderReceiveMessage orderMessage;
    final Context context;

    OrderReceiveOpenListener(OrderReceiveMessage orderMessage, Context context) {
        this.orderMessage = orderMessage;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (UiUtils.isFastClick()) {
            return;
        }

        // Both the map and the key are checked before the lookup result is parsed with
        // ParseUtils.parseLong and handed over; context must be an Activity for the cast.
        if (orderMessage.ext != null && orderMessage.ext.get("order_number") != null) {
            OrderDetailFragment.openFromLunch((Activity) context, ParseUtils.parseLong(orderMessage.ext.get("order_number")), null, "对话页特殊消息进入");
        } else {
            ToastUtils.showShortToast("打开失败！");
        }
    }
}
