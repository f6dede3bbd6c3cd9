/*
 * Saves editor changes with apply: in memory at once, on disk asynchronously.
 */
package com.uc.searchbox.baselib.util;

import android.content.SharedPreferences;

public class SharedPreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
