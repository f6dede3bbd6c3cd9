/*
 * Treats every guide action, whatever its actionType, as a tap on the transmitter's my-services
 * entry.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.lifeservice.guide.GuideListener;

class ToolboxListener implements GuideListener {
    final ChatMessageTransmitter transmitter;
    ToolboxListener(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void onGuideAction(int actionType) {
        transmitter.onMyServicesClick();
    }
}
