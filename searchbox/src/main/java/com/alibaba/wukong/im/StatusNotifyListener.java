package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told of the status of the IM and of the user's other devices.
 */
public interface StatusNotifyListener extends IMListener {

    void onDeviceStatusReceived(List<DeviceStatus> statuses);

    void onStatusChanged(IMStatus status);
}
