/*
 * On click, opens the order detail screen for the order number carried by the received order
 * message. Clicks that UiUtils reports as too fast are ignored. A missing order message or number
 * shows a short failure toast instead.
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

class OrderReceiveClickListener implements View.OnClickListener {
    final DeprecatedOrderReceiveMessage message;
    final TextExtraMessage.OrderMessage orderMessage;
    final Context context;

    OrderReceiveClickListener(DeprecatedOrderReceiveMessage message, TextExtraMessage.OrderMessage orderMessage, Context context) {
        this.message = message;
        this.orderMessage = orderMessage;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A click that comes too soon after the previous one does nothing, which keeps the detail
        // screen from opening twice.
        if (!UiUtils.isFastClick()) {
            if (orderMessage != null && orderMessage.order_number != null) {
                // The context must be an Activity for this cast, and the order number string is
                // turned into a long before it is passed.
                OrderDetailFragment.openFromLunch((Activity) context, ParseUtils.parseLong(orderMessage.order_number),
                        null, "对话页特殊消息进入");
            } else {
                // This is reached when there is no order message or no order number.
                ToastUtils.showShortToast("打开失败！");
            }
        }
    }
}
