/*
 * Stores version strings and integers in the config_update preferences file under the given key
 * plus "_version"; for example, "skin" becomes "skin_version".
 */
package com.uc.searchbox.skin;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class VersionStore {
    /**
     * Filled from the first context passed in and reused for every later call.
     */
    private static SharedPreferences cachedPrefs = null;

    private static SharedPreferences getPrefs(Context context) {
        if (cachedPrefs == null) {
            cachedPrefs = context.getSharedPreferences("config_update", Context.MODE_PRIVATE);
        }

        return cachedPrefs;
    }

    public static void setVersionString(Context context, String key, String value) {
        SharedPreferencesCompat.apply(getPrefs(context).edit().putString(key + "_version", value));
    }

    public static String getVersionString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key + "_version", defaultValue);
    }

    public static void setVersionInt(Context context, String key, int value) {
        SharedPreferencesCompat.apply(getPrefs(context).edit().putInt(key + "_version", value));
    }

    public static int getVersionInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key + "_version", defaultValue);
    }
}
