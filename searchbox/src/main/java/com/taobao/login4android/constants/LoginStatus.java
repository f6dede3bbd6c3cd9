package com.taobao.login4android.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a login is running in this process, and when the session cookies were last refreshed
 * (kept across starts).
 */
public class LoginStatus {
    private static SharedPreferences preferences;
    private static volatile boolean isLogining = false;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("login_status", Context.MODE_PRIVATE);
    }

    public static boolean isLogining() {
        return isLogining;
    }

    public static void setLogining(boolean logining) {
        isLogining = logining;
    }

    public static void resetLoginFlag() {
        isLogining = false;
    }

    public static void setLastRefreshCookieTime(long time) {
        if (preferences != null) {
            preferences.edit().putLong("last_refresh_cookie_time", time).commit();
        }
    }
}
