/*
 * Click handler on a sent message that asks for confirmation before resending. It shows a
 * CommonDialog whose yes button gets a SendAgainConfirmListener holding this listener, through
 * which the confirm action reaches the message; the no button has no action.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

class SendAgainClickListener implements View.OnClickListener {
    final SendMessage message;
    final Context context;

    SendAgainClickListener(SendMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, so no dialog state is kept between clicks.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(LifeServiceStringIds.send_again);
        dialog.setPositiveButton(LifeServiceStringIds.button_yes, new SendAgainConfirmListener(this));
        dialog.setCancelButton(LifeServiceStringIds.button_no, null);
        dialog.show();
    }
}
