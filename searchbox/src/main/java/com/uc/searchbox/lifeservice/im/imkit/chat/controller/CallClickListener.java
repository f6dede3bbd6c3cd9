/*
 * Handles a tap on the call action. It first closes the transmitter's call dialog if the activity
 * is alive and the dialog is showing. It then starts a BindLittlePhoneRequest for the other peer
 * of the current conversation, whose CallResultCallback dials the returned number or reports
 * failure.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

import com.uc.searchbox.engine.request2.BindLittlePhoneRequest;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class CallClickListener implements View.OnClickListener {
    final ChatMessageTransmitter transmitter;
    CallClickListener(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void onClick(View v) {
        if (UiUtils.isActivityAlive(transmitter.getActivity())) {
            if (transmitter.callDialog.isShowing()) {
                transmitter.callDialog.dismiss();
            }

        }
        new BindLittlePhoneRequest(
                new CallResultCallback(this), ImHelper.getOtherPeerId(transmitter.conversation)
        ).deliverResult(transmitter);
    }
}
