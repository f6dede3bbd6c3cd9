/*
 * Sets the transmitter's tools container to GONE when run; it does not touch the keyboard or
 * inputMode.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

class HideInputBarRunnable implements Runnable {
    final ChatMessageTransmitter transmitter;
    HideInputBarRunnable(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void run() {
        transmitter.toolsPageContainer.setVisibility(View.GONE);
    }
}
