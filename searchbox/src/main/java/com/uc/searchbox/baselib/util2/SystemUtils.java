/*
 * Queries the running Android system: process names, which task is on top, screen and keyguard
 * state, and system properties read by running the getprop command. Most methods take a Context to
 * reach a system service. isActivityOnTop instead uses the context stored in AppState, so it
 * depends on AppState.init having run.
 */
package com.uc.searchbox.baselib.util2;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class SystemUtils {
    /**
     * Lists the calling thread's frames in the same "\tat" layout as a printed exception, headed
     * by the thread name.
     */
    public static String getStackTraceString() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append("Thread name: ").append(Thread.currentThread().getName()).append('\n');
        for (StackTraceElement element : stackTraceElements) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }

    /**
     * Scans the running app processes for the matching pid. It returns null when the list is
     * unavailable or no process matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    // Returns whether this app is currently displayed to the user on top of other apps
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched, and the app counts as in front when that task's
        // top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        return taskInfos.size() > 0 && context.getPackageName().equals(
                taskInfos.get(0).topActivity.getPackageName());
    }

    // Returns whether specific activity is shown on top of others
    public static boolean isActivityOnTop(String activityClassName) {
        if (!TextUtils.isEmpty(activityClassName)) {
            ActivityManager activityManager = (ActivityManager) AppState.getAppContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            // Compares against the fully qualified class name of the top task's top activity. A
            // null or empty name returns false without any query.
            return tasks.size() > 0 && activityClassName.equals(
                    tasks.get(0).topActivity.getClassName());
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    public static boolean isMiui() {
        // Any one of the three properties being non-empty is enough. A failed read yields null,
        // which TextUtils.isEmpty also treats as empty.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code"))
                || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                || !TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage"));
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader br = null;
        Process p = null;
        try {
            // Only the first line of output is read, which is where getprop prints the value. The
            // reader is closed and the process destroyed even when the read fails.
            p = Runtime.getRuntime().exec("getprop " + propName);
            br = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"), 1024);
            line = br.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            line = null;
        } finally {
            FileUtils.close(br);
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
}
