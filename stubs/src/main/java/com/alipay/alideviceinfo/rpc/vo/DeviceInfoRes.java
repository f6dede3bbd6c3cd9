/*
 * Stand-in for the device service's answer to a device report (see DeviceInfoFacade).
 * clientReportConfig "delay:duration" (minutes) is a time when the client must not report.
 */
package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

public class DeviceInfoRes implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean success;
    public String clientReportConfig;
}
