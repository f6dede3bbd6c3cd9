/*
 * Thread and process helpers: isMainThread compares the caller's looper with the main looper, and
 * getCurProcessName looks up this process's entry by pid among the running app processes.
 */
package com.taobao.login4android.thread;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

public class LoginThreadHelper {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // Falls back to the package name, which is the default process name, when the list is
        // missing or has no matching pid.
        return context.getPackageName();
    }
}
