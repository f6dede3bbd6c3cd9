/*
 * Reads and writes app-wide flags, timestamps, counters and cached JSON strings in the private
 * preferences file "app_preference". Every accessor first calls getPrefs, which opens the file
 * once and keeps it in a static field, so each later call reuses that one handle whatever Context
 * it is given. Each setter builds a one-key edit and hands it to SharedPreferencesCompat.apply,
 * and each getter falls back to a per-key default when the key was never written. Methods without
 * a Context parameter take one from AppState.getAppContext(), so they can be called from code that
 * holds no Context.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;
import com.uc.searchbox.baselib.util2.AppState;

public class AppPrefs {

    /**
     * Cached handle to "app_preference"; it stays null until the first accessor runs and is never
     * reset after that.
     */
    private static SharedPreferences prefs = null;

    /**
     * Opens the file only on the first call; later calls ignore their context argument and return
     * the cached handle. MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // Constants
    private static final String APP_STARTED = "app_started";
    private static final String APP_LAUNCHED = "app_launched";
    private static final String INDICATOR_LAUNCHER = "indicator_launcher";

    // App
    public static boolean isAppStarted(Context context) {
        SharedPreferences p = getPrefs(context);
        // Defaults to false, so a fresh install or cleared app data reads as not started.
        return p.getBoolean(APP_STARTED, false);
    }

    public static void setAppStarted(Context context, boolean started) {
        SharedPreferences p = getPrefs(context);
        // The edit holds a single key, so this write leaves every other entry in the file as it
        // was.
        SharedPreferencesCompat.apply(p.edit().putBoolean(APP_STARTED, started));
    }

    /**
     * Reads the flag that setAppLaunched stores further down, and stays false until that setter
     * writes true.
     */
    public static boolean isAppLaunched(Context context) {
        SharedPreferences p = getPrefs(context);
        return p.getBoolean(APP_LAUNCHED, false);
    }

    public static void setIndicatorLauncher(Context context, boolean launched) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putBoolean(INDICATOR_LAUNCHER, launched));
    }

    // Loads the prefs file; always reports ready.
    public static boolean ensurePrefsReady(Context context) {
        getPrefs(context);
        return true;
    }

    private static final String APP_GUIDE_LAUNCHED = "app_guide_launched";

    public static void setAppGuideLaunched(Context context, boolean launched) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putBoolean(APP_GUIDE_LAUNCHED, launched));
    }

    public static boolean isAppGuideLaunched(Context context) {
        SharedPreferences p = getPrefs(context);
        // Defaults to false, so the guide counts as not yet launched until
        // setAppGuideLaunched(ctx, true) has run.
        return p.getBoolean(APP_GUIDE_LAUNCHED, false);
    }

    public static void setAppLaunched(Context context, boolean launched) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putBoolean(APP_LAUNCHED, launched));
    }

    public static void setAppLaunchedTime(Context context, long launchTime) {
        SharedPreferences p = getPrefs(context);
        // The key is a literal rather than a constant, so renaming it here would stop reaching any
        // value already stored under "app_launched_time".
        SharedPreferencesCompat.apply(p.edit().putLong("app_launched_time", launchTime));
    }

    public static long getSearchHotConfigTime(Context context) {
        SharedPreferences p = getPrefs(context);
        // Returns -1 when nothing was stored, so callers can tell a missing time from a real
        // timestamp such as 0. The key must match the setter exactly, including its "_2" suffix.
        return p.getLong("searchhot_config_time_2", -1);
    }

    public static void setSearchHotConfigTime(Context context, long time) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putLong("searchhot_config_time_2", time));
    }

    public static void setBannerJson(String json) {
        // Takes the application context from AppState instead of a parameter. Because getPrefs
        // caches the handle, the context only matters when no other accessor has run yet.
        SharedPreferences pf = getPrefs(AppState.getAppContext());
        SharedPreferencesCompat.apply(pf.edit().putString("banner_json", json));
    }

    public static String getBannerJson() {
        SharedPreferences pf = getPrefs(AppState.getAppContext());
        // An absent value reads as an empty string, not null, so callers can test isEmpty()
        // without a null check.
        return pf.getString("banner_json", "");
    }

    public static long getSearchEntryTime(Context cxt) {
        SharedPreferences pf = getPrefs(cxt);
        // Defaults to 0, whereas the search-hot and news-card times default to -1.
        return pf.getLong("search_entry_time", 0);
    }

    public static void setSearchEntryTime(Context cxt, long time) {
        SharedPreferences prefs = getPrefs(cxt);
        SharedPreferencesCompat.apply(prefs.edit().putLong("search_entry_time", time));
    }

    public static void setCacheSearchEntry(Context cxt, String cache) {
        SharedPreferences prefs = getPrefs(cxt);
        SharedPreferencesCompat.apply(prefs.edit().putString("cache_search_entry", cache));
    }

    public static String getCacheSearchEntry(Context cxt) {
        SharedPreferences pf = getPrefs(cxt);
        return pf.getString("cache_search_entry", "");
    }

    public static void setSearchEntryVersion(Context cxt, int time) {
        SharedPreferences prefs = getPrefs(cxt);
        // The int passed as time is stored under "search_entry_version"; the getter returns 0
        // until a value has been written.
        SharedPreferencesCompat.apply(prefs.edit().putInt("search_entry_version", time));
    }

    public static int getSearchEntryVersion(Context cxt) {
        SharedPreferences pf = getPrefs(cxt);
        return pf.getInt("search_entry_version", 0);
    }

    public static void setBannerClosed(int time) {
        SharedPreferences pf = getPrefs(AppState.getAppContext());
        SharedPreferencesCompat.apply(pf.edit().putInt("banner_closed", time));
    }

    public static int getBannerClosed() {
        SharedPreferences pf = getPrefs(AppState.getAppContext());
        // Defaults to -1, so an unset entry stays distinct from a stored 0.
        return pf.getInt("banner_closed", -1);
    }

    public static void setFirstShowSessionTab(Context cxt, boolean first) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean("first_show_session_tab", first));
    }

    public static boolean isFirstShowSessionTab(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Defaults to true, so on a fresh install this reports a first showing until false is
        // written.
        return p.getBoolean("first_show_session_tab", true);
    }

    public static void setShowMessageNotifyBeforeExit(Context cxt, int flag) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putInt("show_message_notify_before_exit", flag));
    }

    public static int getShowMessageNotifyBeforeExit(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Defaults to 1 when unset; any other int flag has to be stored through
        // setShowMessageNotifyBeforeExit.
        return p.getInt("show_message_notify_before_exit", 1);
    }

    private static final String VERSION_CODE = "version_code";

    public static int getVersionCode(Context context, int defaultCode) {
        SharedPreferences p = getPrefs(context);
        // The caller supplies the fallback. For example, getVersionCode(ctx, 0) returns 0 until
        // setVersionCode(ctx, 42) runs, and returns 42 from then on.
        return p.getInt(VERSION_CODE, defaultCode);
    }

    public static void setVersionCode(Context context, int versionCode) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putInt(VERSION_CODE, versionCode));
    }

    private static final String IS_NIGHT_MODE = "is_night_mode";

    public static void setNightMode(Context cxt, boolean isNightMode) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(IS_NIGHT_MODE, isNightMode));
    }

    public static boolean isNightMode(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Defaults to false, so the day look applies until night mode is saved as true.
        return p.getBoolean(IS_NIGHT_MODE, false);
    }

    private static final String FIRST_OPEN_COUPON_REMIND = "first_open_coupon_remind";

    public static void setFirstOpenCouponRemind(Context cxt, boolean firstOpenCouponRemind) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(FIRST_OPEN_COUPON_REMIND, firstOpenCouponRemind));
    }

    public static boolean isFirstOpenCouponRemind(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Defaults to true until setFirstOpenCouponRemind stores false.
        return p.getBoolean(FIRST_OPEN_COUPON_REMIND, true);
    }


    private static final String GET_NEWS_CARD_TIME = "get_news_card_time";
    public static long getNewsCardTime(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Returns -1 when no fetch time was saved, the same convention as getSearchHotConfigTime.
        return p.getLong(GET_NEWS_CARD_TIME, -1);
    }

    public static void setNewsCardTime(Context cxt, long time) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putLong(GET_NEWS_CARD_TIME, time));
    }

    private static final String CITY = "city";
    public static void setCity(Context cxt, String city) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putString(CITY, city));
    }


    private static final String PUSH_BINDING = "push_binding";

    public static void setPushBinding(boolean xgBinding) {
        SharedPreferences pf = getPrefs(AppState.getAppContext());
        // Stored under "push_binding" in the same file; isPushBinding reads it back with a default
        // of false.
        SharedPreferencesCompat.apply(pf.edit().putBoolean(PUSH_BINDING, xgBinding));
    }

    public static boolean isPushBinding() {
        SharedPreferences pf = getPrefs(AppState.getAppContext());
        return pf.getBoolean(PUSH_BINDING, false);
    }
}
