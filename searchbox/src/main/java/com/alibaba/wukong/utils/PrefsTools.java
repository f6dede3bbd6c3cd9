/*
 * Keeps one process-wide SharedPreferences file that init opens once; until init has run, reads
 * return the given default and writes are dropped.
 */
package com.alibaba.wukong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public final class PrefsTools {
    private static final PrefsTools INSTANCE = new PrefsTools();
    private static final String NAME = "wukong_prefs";

    /**
     * volatile so a value set under init's lock is seen by readers on other threads that take no
     * lock.
     */
    private volatile SharedPreferences preferences;

    private PrefsTools() {
    }

    public static PrefsTools getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (preferences == null) {
            // The application context keeps the singleton from holding on to a shorter-lived
            // context.
            preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Null until init.
     */
    public SharedPreferences getDefaultPreferences() {
        return preferences;
    }

    public void apply(SharedPreferences.Editor editor) {
        // apply updates memory at once and writes to disk in the background, without blocking the
        // caller.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        if (preferences != null) {
            apply(preferences.edit().putBoolean(key, value));
        }
    }
}
