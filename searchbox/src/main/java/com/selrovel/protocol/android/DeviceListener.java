/*
 * Callbacks for device-token needs and the device authentication result; Extension supplies no-op
 * defaults and ExtensionWrap adds broadcasts.
 */
package com.selrovel.protocol.android;

public interface DeviceListener {

    public boolean deviceIsOpen();

    public void deviceTokenRequired();

    public void deviceTokenInvalid();

    public void deviceAuthResult(DeviceAuthResult authResult);

    enum DeviceAuthResult {
        OK, SERVER_ERROR
    }
}
