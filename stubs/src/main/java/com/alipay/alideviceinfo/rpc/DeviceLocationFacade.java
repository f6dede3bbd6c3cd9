/*
 * Stand-in for the login gateway's device-location service, which can't be had: it keeps the last
 * location that each device (by apdid) reported.
 */
package com.alipay.alideviceinfo.rpc;

import com.alipay.alideviceinfo.rpc.vo.DeviceLocationVO;

import java.util.HashMap;
import java.util.Map;

public class DeviceLocationFacade {
    private final Map<String, String> locations = new HashMap<String, String>();

    public synchronized void reportDeviceLocation(DeviceLocationVO location) {
        locations.put(location.apdId, location.lbsInfo);
    }
}
