/*
 * Stand-in for the device-report model of the login gateway's device service (see
 * DeviceInfoFacade); no registry serves it.
 */
package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

public class DeviceInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String apdid, umid, utdid, appkey, appversion, sdkversion;
    public String asdk, board, brand, device, displayid, em, h, w, px, imei, imsi, ua, incremental, mac;
    public String manufacture, model, name, os, qemu, release, root, tags, sens;
}
