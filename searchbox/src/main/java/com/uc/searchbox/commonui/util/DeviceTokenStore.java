/*
 * Stores a device token string under "reg_device_token" in the private "common_pref" preferences.
 * Reads return null until a value is saved.
 */
package com.uc.searchbox.commonui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class DeviceTokenStore {
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        // The preferences come from the first context passed in and are kept statically for all
        // later calls.
        if (prefs == null) {
            prefs = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean hasDeviceToken(Context context) {
        return getDeviceToken(context) != null;
    }

    public static String getDeviceToken(Context context) {
        return getPrefs(context).getString("reg_device_token", null);
    }

    public static void saveDeviceToken(Context context, String value) {
        SharedPreferencesCompat.apply(getPrefs(context).edit().putString("reg_device_token", value));
    }

}
