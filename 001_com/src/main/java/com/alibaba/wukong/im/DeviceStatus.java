package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 *Device Status interface.
 */
public interface DeviceStatus extends Serializable {
    
    /**
     * status() returns a plain int, so nothing forces it to be ONLINE or OFFLINE.
     */
    public static final int ONLINE = 1;
    
    public static final int OFFLINE = 2;
    
    /**
     * Get the type of this status.
     *
     * @return This status's type
     */
    DeviceStatus$StatusType type();

    /**
     * Get the status.
     *
     * @return this status.
     */
    int status();

    /**
     * Get the device type.
     *
     * @return this status's device.
     */
    int deviceType();

    /**
     * Get the last status time.
     *
     * @return this status's time.
     */
    long time();
}
