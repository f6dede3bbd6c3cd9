/*
 * Stores the launch time and banner id in the private stat_pref preferences file, writing each
 * change through SharedPreferencesCompat.apply.
 */
package com.uc.searchbox.baselib.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class StatsPrefs {
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        // The file is opened once and cached, so the context passed on the first call is the one
        // used afterwards.
        if (prefs == null) {
            prefs = context.getSharedPreferences("stat_pref", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static long getLaunchTime(Context context) {
        return getPrefs(context).getLong("launch_time", 0L);
    }

    public static void setLaunchTime(Context context, long time) {
        SharedPreferencesCompat.apply(getPrefs(context).edit().putLong("launch_time", time));
    }

    public static long getBannerId(Context context) {
        // The id is stored as an int but returned widened to long; it is 0 when never set.
        return getPrefs(context).getInt("banner_id", 0);
    }

    public static void setBannerId(Context context, int id) {
        SharedPreferencesCompat.apply(getPrefs(context).edit().putInt("banner_id", id));
    }
}
