/*
 * Keeps the Weibo OAuth2 token and the user's screen name in one SharedPreferences file, opened
 * through the app context from AppState. saveToken and loadToken write and read the same four
 * keys, and saveScreenName and loadScreenName use a fifth. clear wipes the whole file, screen name
 * included. Every method returns quietly, with null for the loaders, when no app context is set.
 * Writes use commit, so they are on disk when the method returns.
 */
package com.uc.searchbox.commonui.share.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.share.sina.openapi.model.User;

/**
 * 用于管理微博Oauth2Token
 */
public class WeiboTokenStore {
    /**
     * Every method here uses this name; changing it leaves tokens already stored under the old
     * name unread.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void saveToken(Oauth2AccessToken token) {
        if (AppState.getAppContext() == null || token == null) {
            return;
        }
        SharedPreferences pref = AppState.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        editor.commit();
    }

    public static Oauth2AccessToken loadToken() {
        Oauth2AccessToken token = null;
        if (AppState.getAppContext() == null) {
            return token;
        }
        // A token is returned even when nothing was saved, with its fields then holding "" and 0,
        // so callers must check its values rather than null to tell whether a token exists.
        token = new Oauth2AccessToken();
        SharedPreferences pref = AppState.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        // The value saved from getExpiresTime under "expires_in" is read back unchanged, so
        // saveToken and loadToken must keep the same key and meaning.
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void clear() {
        if (AppState.getAppContext() == null) {
            return;
        }
        SharedPreferences pref = AppState.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        // This also removes screen_name, since it lives in the same file.
        editor.clear();
        editor.commit();
    }

    public static void saveScreenName(User user) {
        if (AppState.getAppContext() == null || user == null) {
            return;
        }

        SharedPreferences pref = AppState.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("screen_name", user.screenName);
        editor.commit();
    }

    public static String loadScreenName() {
        String screenName = null;
        if (AppState.getAppContext() == null) {
            return screenName;
        }
        SharedPreferences pref = AppState.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Returns "" when no name has been saved, and null only when there is no context.
        screenName = pref.getString("screen_name", "");
        return screenName;
    }
}
