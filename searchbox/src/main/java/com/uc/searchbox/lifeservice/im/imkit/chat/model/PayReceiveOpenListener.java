/*
 * Click handler on a received payment message that opens the order detail screen for the
 * order_number stored in the message's ext map. Fast repeat clicks are ignored, and a missing map
 * or key shows an open-failed toast.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.fragment.OrderDetailFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class PayReceiveOpenListener implements View.OnClickListener {
    final PayReceiveMessage payMessage;
    final Context context;

    PayReceiveOpenListener(PayReceiveMessage payMessage, Context context) {
        this.payMessage = payMessage;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        if (UiUtils.isFastClick()) {
            return;
        }


        // The null checks cover both the map and the key; the string value is parsed with
        // ParseUtils.parseLong, and context is cast to Activity to open the screen.
        if (payMessage.ext != null && payMessage.ext.get("order_number") != null) {
            OrderDetailFragment.openFromLunch((Activity) context, ParseUtils.parseLong(payMessage.ext.get("order_number")), null, "对话页特殊消息进入");
        } else {
            ToastUtils.showShortToast("打开失败！");
        }

    }
}
