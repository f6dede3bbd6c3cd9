/*
 * Keeps the version of the extracted web core in a private preferences file, so WebkitUtils can
 * tell whether the extraction is current.
 */
package com.uc.searchbox.webkit;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class CoreVersionStore {
    private static SharedPreferences prefs = null;

    /**
     * Loaded once with double-checked locking; the first caller's context opens the file, and
     * later contexts are ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if(prefs == null) {
            synchronized(CoreVersionStore.class) {
                if(prefs == null) {
                    prefs = context.getSharedPreferences("core_preference", Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    public static void setCoreVersion(Context context, int v) {
        SharedPreferences.Editor edit = getPrefs(context).edit().putInt("uc_core_version", v);
        SharedPreferencesCompat.apply(edit);
    }

    public static int getCoreVersion(Context context) {
        // Returns 0 when nothing has been stored yet, which WebkitUtils treats as needing a fresh
        // extraction.
        return getPrefs(context).getInt("uc_core_version", 0);
    }
}
