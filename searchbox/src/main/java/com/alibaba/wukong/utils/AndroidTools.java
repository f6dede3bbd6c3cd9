/*
 * Reads the app's own package details from the PackageManager and checks the platform API level;
 * each package lookup returns null when the package is not found.
 */
package com.alibaba.wukong.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public final class AndroidTools {
    private AndroidTools() {
    }

    /**
     * The application meta-data value under key, as text, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed, otherwise info.metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            // toString lets a number or boolean value come back as text, so an integer 5 becomes
            // "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isCompatibleApiLevel(int level) {
        // True when the device's API level is at least level, e.g. SDK_INT 21 with level 19.
        return Build.VERSION.SDK_INT >= level;
    }
}
