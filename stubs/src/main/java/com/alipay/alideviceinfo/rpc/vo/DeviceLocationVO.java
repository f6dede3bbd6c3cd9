/*
 * Stand-in for the location-report model of the login gateway's device service (see
 * DeviceLocationFacade); lbsInfo is the location as JSON.
 */
package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

public class DeviceLocationVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String apdId;
    public String lbsInfo;
}
