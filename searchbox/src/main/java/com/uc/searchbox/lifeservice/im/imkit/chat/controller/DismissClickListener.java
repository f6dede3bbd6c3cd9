/*
 * Closes the transmitter's call dialog on click; unlike CallClickListener, it does not check
 * whether the activity is alive first.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ChatMessageTransmitter transmitter;
    DismissClickListener(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void onClick(View v) {
        transmitter.callDialog.dismiss();
    }
}
