/*
 * Yes-button handler for the resend dialog that sends the owner's underlying message again to that
 * message's own conversation, without a callback.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.view.View;

class SendAgainConfirmListener implements View.OnClickListener {
    final SendAgainClickListener owner;

    SendAgainConfirmListener(SendAgainClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.message.mMessage.sendTo(owner.message.mMessage.conversation(), null);
    }
}
