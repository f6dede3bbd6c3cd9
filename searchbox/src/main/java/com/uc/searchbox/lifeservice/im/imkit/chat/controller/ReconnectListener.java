/*
 * Shows a progress message in the transmitter's loading dialog while the IM connection is
 * re-established, and dismisses it when reconnection finishes. Both steps are skipped when the
 * activity is no longer alive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.lifeservice.im.EmptyChatStateListener;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ReconnectListener extends EmptyChatStateListener {
    final ChatMessageTransmitter transmitter;
    ReconnectListener(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void onStart() {
        if (UiUtils.isActivityAlive(transmitter.getActivity())) {
            transmitter.loadingDialog.showProgress("正在重新连接IM服务，请稍后...");
        }
    }

    @Override
    public void onFinish() {
        if (UiUtils.isActivityAlive(transmitter.getActivity())) {
            transmitter.loadingDialog.dismissProgress();
        }
    }
}
