/*
 * Keeps one version string per config key in the "config_update" preferences file, stored under
 * the key plus "_version". For example, CLOUD_CONFIG_VERSION is stored as
 * "cloud_config_ver_version".
 */
package com.uc.searchbox.baselib.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.uc.searchbox.baselib.compat.SharedPreferencesCompat;

public class UpdateConfigsMgr {
    private static SharedPreferences sPrefs = null;
    public final static String UPDATE_VERSION_SUFFIX = "_version";
    public final static String CLOUD_CONFIG_VERSION = "cloud_config_ver";

    public static String getCurVersion(Context context, String key, String defaultVersion) {
        return initSharedPreferences(context).getString(key + UPDATE_VERSION_SUFFIX, defaultVersion);
    }

    private static SharedPreferences initSharedPreferences(Context context) {
        // The preferences object is fetched from the first context passed and cached statically
        // for every later call.
        if (sPrefs == null) {
            sPrefs = context.getSharedPreferences("config_update", Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    public static void setCurVersion(Context context, String key, String version) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(key + UPDATE_VERSION_SUFFIX, version);
        SharedPreferencesCompat.apply(editor);
    }
}
