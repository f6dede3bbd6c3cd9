/*
 * Keeps one flag, is_new_user, in the "core_preference" file shared with CorePrefs, CouponPrefs
 * and DownloadPrefs, using its own cached handle. The flag reads false until setNewUser(ctx, true)
 * runs.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class NewUserPrefs {

    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("core_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static final String IS_NEW_USER = "is_new_user";

    public static void setNewUser(Context context, boolean isNewUser) {
        final SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putBoolean(IS_NEW_USER, isNewUser));
    }

    public static boolean isNewUser(Context context) {
        final SharedPreferences p = getPrefs(context);
        // Defaults to false, so a user counts as new only after the flag has been saved.
        return p.getBoolean(IS_NEW_USER, false);
    }
}
