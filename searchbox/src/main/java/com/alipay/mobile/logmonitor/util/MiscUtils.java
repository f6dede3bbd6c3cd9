/*
 * Android process helpers: getExternalStoragePath returns the external storage path only while it
 * is mounted. getProcessName resolves the current process name once and caches it in a static
 * field shared by all callers.
 */
package com.alipay.mobile.logmonitor.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;

public class MiscUtils {

    private static String appName;

    public static String getExternalStoragePath() {
        String mExternalStorageAvailable = null;
        String state = Environment.getExternalStorageState();
        // Any state other than mounted returns null, so callers must handle null.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            mExternalStorageAvailable = Environment.getExternalStorageDirectory().getPath();
        }
        return mExternalStorageAvailable;
    }

    /**
     * Tries the hidden DdmHandleAppName.getAppName through reflection first and falls back to
     * matching this pid in the running process list. A name is cached once found, while a null
     * result is retried on the next call. Synchronization keeps the cache check and fill atomic.
     */
    public synchronized static String getProcessName(Context context) {
        if (appName == null) {
            try {
                Class<?> ddmHandleAppName = Class.forName("android.ddm.DdmHandleAppName");
                Method getAppNameMethod = ddmHandleAppName.getDeclaredMethod("getAppName");
                appName = (String) getAppNameMethod.invoke(ddmHandleAppName);
            } catch (Exception e) {
                // fall back to the list of running processes below
            }

            // An empty name from reflection is treated like a failure and sent to the pid lookup.
            if (TextUtils.isEmpty(appName)) {
                int pid = Process.myPid();
                ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
                Iterator<RunningAppProcessInfo> iterator = manager.getRunningAppProcesses()
                    .iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator
                        .next();
                    if (info.pid == pid) {
                        appName = info.processName;
                        break;
                    }
                }
            }
        }

        return appName;
    }

}
