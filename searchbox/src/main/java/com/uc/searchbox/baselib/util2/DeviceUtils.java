/*
 * Reports whether the device's API level is below 14 (Android 4.0).
 */
package com.uc.searchbox.baselib.util2;

import android.os.Build;

public class DeviceUtils {
    /**
     * 是否运行安卓4.0(ics)以下
     */
    @SuppressWarnings(value = {"NewApi"})
    public static boolean isBelowApi14() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
