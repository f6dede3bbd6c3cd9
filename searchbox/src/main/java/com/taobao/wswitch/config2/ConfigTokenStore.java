/*
 * Stores and reads one token string in the default SharedPreferences under a fixed key.
 */
package com.taobao.wswitch.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;

public class ConfigTokenStore {

    public static void saveToken(Context context, String token) {
        // A null context or empty token leaves any stored token untouched; nothing here clears it.
        if (context == null || StringUtils.isEmpty(token)) return;
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = pre.edit();
        editor.putString("configcontainer_token_1317593166", token);
        // apply writes asynchronously and exists from API 9; older devices fall back to the
        // synchronous commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static String getToken(Context context) {
        if (context == null) return null;
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getString("configcontainer_token_1317593166", null);
    }

}
