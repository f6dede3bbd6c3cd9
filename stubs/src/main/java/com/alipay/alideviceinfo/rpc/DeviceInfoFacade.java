/*
 * Stand-in for the login gateway's device service, which can't be had. It keeps when each device
 * (by utdid) last reported and asks a device that reports again within an hour to pause for an
 * hour.
 */
package com.alipay.alideviceinfo.rpc;

import com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoVO;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoFacade {
    private static final long HOUR = 60 * 60 * 1000L;
    private final Map<String, Long> reportTimes = new HashMap<String, Long>();

    public synchronized DeviceInfoRes reportDeviceInfo(DeviceInfoVO deviceInfo) {
        DeviceInfoRes res = new DeviceInfoRes();
        long now = System.currentTimeMillis();
        Long last = reportTimes.put(deviceInfo.utdid, now);
        res.success = true;
        res.clientReportConfig = last != null && now - last < HOUR ? "0:60" : "0:0";
        return res;
    }
}
