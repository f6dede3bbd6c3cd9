package com.alibaba.wukong.auth;

import com.alibaba.wukong.base.AckUtils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

/**
 * A device token from the server ("/s/device"): the long connection authenticates the device with
 * it.
 */
class DeviceHandler extends ServiceHandler<String> {

    DeviceHandler() {
        super("device", String.class);
    }

    @Override
    public void onReceived(String deviceToken, ReplyChannel replyChannel) {
        AckUtils.ackSuccess(replyChannel);
        LWP.authenticateDevice(deviceToken, null);
    }
}
