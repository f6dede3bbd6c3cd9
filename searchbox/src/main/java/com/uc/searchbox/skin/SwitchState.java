/*
 * Caches the night mode flag from AppPrefs in static fields, reading it once on the first
 * isEnabled call. toggle updates both the cache and the stored pref, so later reads skip prefs.
 */
package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.prefs.AppPrefs;

public class SwitchState {

    private static boolean enabled = false;
    private static boolean initialized = false;

    public static boolean isEnabled(Context context) {
        if (!initialized) {
            enabled = AppPrefs.isNightMode(context);
            initialized = true;
        }
        return enabled;
    }

    /**
     * Marks nothing as initialized, so an isEnabled call before any read would still reload from
     * prefs.
     */
    public static void toggle(Context context, boolean value) {
        enabled = value;
        AppPrefs.setNightMode(context, value);
    }
}
