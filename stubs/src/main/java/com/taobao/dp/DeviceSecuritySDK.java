/*
 * Stand-in for the device security SDK (com.taobao.dp), a native library that no registry serves:
 * it keeps the server environment it is told to use (0 online, 1 daily, 2 pre).
 */
package com.taobao.dp;

import android.content.Context;

public class DeviceSecuritySDK {
    private static DeviceSecuritySDK instance;
    private int environment;

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSecuritySDK();
        }
        return instance;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
