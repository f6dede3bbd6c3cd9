/*
 * Keeps login results as strings (token info, unified login response, account info, sm token),
 * plus an IM-login flag, a user id and a logout flag, in the private file
 * "lifeservice_login_preference". Each setter writes one key through
 * SharedPreferencesCompat.apply, and each getter falls back to an empty or zero default. clear
 * wipes every key in the file at once, including the token that LifeServicePrefs.getSmToken reads.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class LoginPrefs {

    private static SharedPreferences prefs = null;

    /**
     * Opens the login file once and caches it; later context arguments are ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("lifeservice_login_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 保存 TokenInfo
     */
    private static final String TOKEN_INFO = "tokeninfo";
    public static void setTokenInfo(Context cxt, String Info) {
        SharedPreferences p = getPrefs(cxt);
        // Info is stored as a single string exactly as given; this class does no parsing or
        // checking.
        SharedPreferencesCompat.apply(p.edit().putString(TOKEN_INFO, Info));
    }

    /**
     * 取出tokenInfo
     */
    public static String getTokenInfo(Context context) {

        SharedPreferences p = getPrefs(context);
        // Returns "" when nothing has been saved.
        return p.getString(TOKEN_INFO, "");
    }
    /**
     * 保存 UNIFY_LOGIN_RES
     */
    private static final String UNIFY_LOGIN_RES = "unifyloginres";
    public static void setUnifyLoginRes(Context cxt, String Info) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putString(UNIFY_LOGIN_RES, Info));
    }

    /**
     * 取出 UNIFY_LOGIN_RES
     */
    public static String getUnifyLoginRes(Context context) {

        SharedPreferences p = getPrefs(context);
        return p.getString(UNIFY_LOGIN_RES, "");
    }

    /**
     * 保存 AccountInfo
     */
    private static final String ACCOUNT_INFO = "accountinfo";
    public static void setAccountInfo(Context cxt, String Info) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putString(ACCOUNT_INFO, Info));
    }

    /**
     * 取出AccountInfo
     */
    public static String getAccountInfo(Context context) {

        SharedPreferences p = getPrefs(context);
        return p.getString(ACCOUNT_INFO, "");
    }

    /**
     * 保存 smToken
     */
    private static final String SM_TOKEN = "sm_token";

    public static void setSmToken(Context cxt, String smToken) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putString(SM_TOKEN, smToken));
    }

    public static String getSmToken(Context context) {

        SharedPreferences p = getPrefs(context);
        // Returns "" when unset, and LifeServicePrefs.getSmToken passes that straight through.
        return p.getString(SM_TOKEN, "");
    }
    /**
     * 是否im登录成功
     */
    private static final String IS_IM_LOGIN = "imlogin";

    public static void setImLogin(Context cxt, boolean imlogined) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(IS_IM_LOGIN, imlogined));
    }


    public static boolean isImLogin(Context context) {
        SharedPreferences p = getPrefs(context);
        // Defaults to false until setImLogin stores true.
        return p.getBoolean(IS_IM_LOGIN, false);
    }

    /**
     * 保存当前用户的userId
     */
    private static final String USER_ID = "userid";

    public static void setUserId(Context cxt, long userId) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putLong(USER_ID, userId));
    }

    public static Long getUserId(Context context) {
        SharedPreferences p = getPrefs(context);
        // The stored long is boxed into a Long on return, so the result is never null; it is 0
        // when no id has been saved.
        return p.getLong(USER_ID, 0);
    }

    // Logout
    private static final String LOGOUT = "logout";

    public static void setLogout(Context cxt, boolean logout) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(LOGOUT, logout));
    }

    public static Boolean isLogout(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Boxed in the same way as getUserId; false when unset.
        return p.getBoolean(LOGOUT, false);
    }

    public static void clear(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // commit() clears the in-memory values and writes the file synchronously before returning,
        // so the calling thread waits for the disk write. After that, every getter returns its
        // default.
        p.edit().clear().commit();
    }
}
