/*
 * Keeps one switch, app_download_switch, in the "core_preference" file shared with CorePrefs,
 * through a handle it opens on first use and then caches.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class DownloadPrefs {

    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("core_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static final String APP_DOWNLOAD_SWITCH = "app_download_switch";

    public static boolean isAppDownloadSwitch(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Defaults to true, so the switch reads as on until someone sets it off.
        return p.getBoolean(APP_DOWNLOAD_SWITCH, true);
    }

    public static void setAppDownloadSwitch(Context cxt, boolean on) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(APP_DOWNLOAD_SWITCH, on));
    }
}
