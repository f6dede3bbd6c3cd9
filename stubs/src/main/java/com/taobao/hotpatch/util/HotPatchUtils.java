/*
 * Stand-in for the hot patch loader's helpers (com.taobao.hotpatch); see PatchMain. No device
 * here supports method hooking.
 */
package com.taobao.hotpatch.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class HotPatchUtils {

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDeviceSupport(Context context) {
        return false;
    }
}
