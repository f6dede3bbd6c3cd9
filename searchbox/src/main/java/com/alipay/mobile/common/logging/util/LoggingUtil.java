/*
 * Finds the current process's name by matching its pid against ActivityManager's running app
 * processes. Returns null when the service or the list is unavailable, or when no entry matches.
 */
package com.alipay.mobile.common.logging.util;

import android.app.ActivityManager;
import android.content.Context;

public class LoggingUtil {

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
