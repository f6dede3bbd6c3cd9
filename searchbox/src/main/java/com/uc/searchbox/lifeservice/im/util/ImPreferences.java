/*
 * Stores string settings in a private "imkit_prefs" SharedPreferences file. The single shared
 * instance lives in PreferencesHolder. init must run with a Context before the other methods do
 * anything. Until then getString returns null and writes are silently dropped. On API 9 and above
 * writes use asynchronous apply; below that they use blocking commit.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class ImPreferences {

    private SharedPreferences prefs;

    ImPreferences() {

    }

    public static ImPreferences getInstance() {
        return PreferencesHolder.instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("imkit_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null both before init and when the key is absent.
        return prefs != null ? prefs.getString(key, null) : null;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void putString(String key, String val) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, val);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                editor.apply();
            else
                editor.commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void remove(String key) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }
}
