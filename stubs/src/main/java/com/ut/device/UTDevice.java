/*
 * Stand-in for the device id SDK (com.ut.device), which no registry serves: a random 24-character
 * id made once and kept in the app's preferences.
 */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {

    public static synchronized String getUtdid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String utdid = preferences.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            preferences.edit().putString("utdid", utdid).commit();
        }
        return utdid;
    }
}
