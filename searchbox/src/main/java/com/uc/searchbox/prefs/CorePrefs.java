/*
 * Stores core settings and cached strings (search history JSON, alarm JSON, the se_extract_js
 * string, clipboard text, skin data) together with several flags, a time and a message count in
 * the private file "core_preference". getPrefs opens the file once into a static field, and later
 * calls reuse it. CouponPrefs, DownloadPrefs and NewUserPrefs open the same file name, and Android
 * returns one shared instance per name within a process. All keys across these four classes
 * therefore share one namespace, and a repeated key would overwrite another class's value.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class CorePrefs {

    /**
     * Cached handle to "core_preference"; null until the first accessor call.
     */
    private static SharedPreferences prefs = null;

    /**
     * Opens the file on first use only; any later context argument is ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("core_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // Constants
    private static final String SEARCH_HISTORY = "search_history";
    private static final String ONLY_WIFI_DOWNLOAD = "only_wifi_download";

    public static void setSearchHistory(Context context, String json) {
        SharedPreferences p = getPrefs(context);
        // The history is stored as one caller-built JSON string; this class does not parse it or
        // limit its size.
        SharedPreferencesCompat.apply(p.edit().putString(SEARCH_HISTORY, json));
    }

    public static String getSearchHistory(Context context) {
        SharedPreferences p = getPrefs(context);
        // Returns an empty string when nothing is saved. LifeServicePrefs uses the same key name,
        // but in a different file, so the two never collide.
        return p.getString(SEARCH_HISTORY, "");
    }

    public static boolean isOnlyWifiDownload(Context context) {
        SharedPreferences p = getPrefs(context);
        // Defaults to true, so the setting reads as enabled until false is written.
        return p.getBoolean(ONLY_WIFI_DOWNLOAD, true);
    }

    public static void setOnlyWifiDownload(Context context, boolean flag) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putBoolean(ONLY_WIFI_DOWNLOAD, flag));
    }

    public static boolean isShowSearchHistorySwitch(Context context) {
        SharedPreferences p = getPrefs(context);
        // Key literal shared with the setter below; the default is true.
        return p.getBoolean("show_search_history_switch", true);
    }

    public static void setShowSearchHistorySwitch(Context context, boolean show) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putBoolean("show_search_history_switch", show));
    }

    public static String getRegularAlarm(Context context) {
        SharedPreferences p = getPrefs(context);
        // Returns "" when no alarm JSON has been stored.
        return p.getString("regular_alarm", "");
    }

    public static void setRegularAlarm(Context cxt, String json) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putString("regular_alarm", json));
    }

    private static final String SE_EXTRACT_JS = "se_extract_js";
    private static final String SE_EXTRACT_JS_TIME = "se_extract_js_time";

    public static String getSeExtractJs(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Returns null, not "", when no string was stored, so callers must check for null before
        // using it.
        return p.getString(SE_EXTRACT_JS, null);
    }

    public static void setSeExtractJs(Context cxt, String code) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putString(SE_EXTRACT_JS, code));
    }

    public static long getSeExtractJsTime(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Defaults to 0 when no time has been saved.
        return p.getLong(SE_EXTRACT_JS_TIME, 0);
    }

    public static void setSeExtractJsTime(Context cxt, long time) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putLong(SE_EXTRACT_JS_TIME, time));
    }

    private static final String SHORTCUT_CREATE = "shortcut_create";

    public static boolean isShortcutCreate(Context cxt){
        SharedPreferences p = getPrefs(cxt);
        // Defaults to false until setShortcutCreate stores true.
        return p.getBoolean(SHORTCUT_CREATE, false);
    }

    public static void setShortcutCreate(Context cxt, boolean create) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(SHORTCUT_CREATE, create));
    }

    private static final String DOWNLOAD_NOTIFY = "download_notify";

    public static void setDownloadNotify(Context cxt, boolean should) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(DOWNLOAD_NOTIFY, should));
    }

    public static boolean isDownloadNotify(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Both download-notify flags default to false.
        return p.getBoolean(DOWNLOAD_NOTIFY, false);
    }

    private static final String DOWNLOAD_MORE_NOTIFY = "download_more_notify";

    public static void setDownloadMoreNotify(Context cxt, boolean should) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(DOWNLOAD_MORE_NOTIFY, should));
    }

    public static boolean isDownloadMoreNotify(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        return p.getBoolean(DOWNLOAD_MORE_NOTIFY, false);
    }

    private static final String CLIPBOARD_CONTENT = "clipboard_content";

    public static void setClipboardContent(Context context, String content) {
        final SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putString(CLIPBOARD_CONTENT, content));
    }

    public static String getClipboardContent(Context context) {
        final SharedPreferences p = getPrefs(context);
        // Returns "" when no clipboard text was saved.
        return p.getString(CLIPBOARD_CONTENT, "");
    }

    private static final String FAKE_NOTIFY_ALARM_TIMES = "fake_notify_alarm_times";

    public static void setFakeNotifyAlarmTimes(Context context, String times) {
        final SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putString(FAKE_NOTIFY_ALARM_TIMES, times));
    }

    public static String getFakeNotifyAlarmTimes(Context context) {
        final SharedPreferences p = getPrefs(context);
        // The times are kept as one caller-formatted string, with "" when unset.
        return p.getString(FAKE_NOTIFY_ALARM_TIMES, "");
    }

    private static final String SKIN_CLOUD_CONTROL_DATA = "skin_cloud_control_data";

    public static void setSkinCloudControlData(Context cxt, String data) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putString(SKIN_CLOUD_CONTROL_DATA, data));
    }

    public static String getSkinCloudControlData(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Returns "" when no skin data was stored.
        return p.getString(SKIN_CLOUD_CONTROL_DATA, "");
    }

    private static final String MESSAGE_COUNT = "message_count";

    public static void setMessageCount(Context cxt, int count) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putInt(MESSAGE_COUNT, count));
    }

    public static int getMessageCount(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Returns 0 when no count has been stored.
        return p.getInt(MESSAGE_COUNT, 0);
    }
}
