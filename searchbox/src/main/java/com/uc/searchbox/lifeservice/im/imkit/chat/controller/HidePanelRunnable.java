/*
 * Sets the transmitter's tools container to GONE when run, the same effect as
 * HideInputBarRunnable.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

class HidePanelRunnable implements Runnable {
    final ChatMessageTransmitter transmitter;
    HidePanelRunnable(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void run() {
        transmitter.toolsPageContainer.setVisibility(View.GONE);
    }
}
