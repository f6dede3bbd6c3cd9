/*
 * Stand-in for the mobile framework's app info (com.alipay.mobile.common.info), which no registry
 * serves.
 */
package com.alipay.mobile.common.info;

import android.content.Context;

public class AppInfo {
    private static AppInfo instance;

    public static synchronized AppInfo createInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }
}
