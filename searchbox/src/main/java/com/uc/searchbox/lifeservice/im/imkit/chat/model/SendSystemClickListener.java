/*
 * Click handler that shows a confirm dialog with the send-again text. Through a
 * SystemResendCallback that holds this listener, the confirm action then resends the system
 * message.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.ConfirmDialog;

class SendSystemClickListener implements View.OnClickListener {
    final SendSystemMessage message;
    final Context context;


    SendSystemClickListener(SendSystemMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The prompt is resolved from context on each click, and the callback reaches the message
        // through this listener.
        ConfirmDialog.showConfirm(context, context.getString(LifeServiceStringIds.send_again), new SystemResendCallback(this));
    }
}
