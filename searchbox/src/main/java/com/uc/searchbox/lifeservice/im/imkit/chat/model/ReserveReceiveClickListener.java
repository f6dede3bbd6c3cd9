/*
 * Click handler on a received reservation message that opens the send-order screen for the
 * message's conversation. It passes the order number and title captured at construction, along
 * with the fixed request code 101.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.uc.searchbox.lifeservice.fragment.SendOrderFragment;

class ReserveReceiveClickListener implements View.OnClickListener {

    final ReserveReceiveMessage message;
    final Context context;
    final String orderNumber;
    final String orderTitle;

    ReserveReceiveClickListener(ReserveReceiveMessage message, Context context, String orderNumber, String orderTitle) {
        this.message = message;
        this.context = context;
        this.orderNumber = orderNumber;
        this.orderTitle = orderTitle;
    }

    @Override
    public void onClick(View v) {
        // context is cast to Activity, so this listener must be created with an Activity context;
        // the conversation is read from the message at click time.
        SendOrderFragment.open((Activity) context, message.mMessage.conversation(), orderNumber, orderTitle, 101);
    }
}
