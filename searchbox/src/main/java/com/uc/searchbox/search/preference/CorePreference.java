/*
 * Stores the app's small persistent settings and drafts in one private SharedPreferences file.
 * These cover the download switches, notification flags, feedback drafts, search history text, a
 * shortcut flag and a cached script with its check time. Every getter and setter first goes
 * through initSharedPreferences, which opens the file once and keeps it in a static field, so all
 * callers share one instance. Getters return a fixed default when a key is absent. Setters build a
 * one-key edit and hand it to SharedPreferencesCompat.apply.
 */
package com.uc.searchbox.search.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.compat.SharedPreferencesCompat;

public class CorePreference {
    /**
     * Shared by every accessor; null until the first accessor runs.
     */
    private static SharedPreferences sPrefs = null;
    /**
     * Name of the preferences file; changing it leaves values saved earlier behind in the old
     * file.
     */
    public static final String CORE_PREFS_FILE_APP = "core_preference";

    /**
     * These key strings are what is written to disk, so renaming one makes values already stored
     * unreachable under the new name.
     */
    public static final String SEARCH_HISTORY = "search_history";
    public static final String KEY_SHORTCAUT_CREATE = "shortcut_create";
    public static final String KEY_FEEDBACK_CONTACT = "feedback_contact";
    public static final String KEY_FEEDBACK_CONTENT = "feedback_content";
    public static final String KEY_SE_EXTRACT_JS_TIME = "se_extract_js_time";
    public static final String KEY_SE_EXTRACT_JS = "se_extract_js";


    public static final String KEY_DOWNLOAD_NOTIFY = "download_notify";
    public static final String KEY_DOWNLOAD_MORE_NOTIFY = "download_more_notify";

    /**
     * These two keys are private, so they are read and written only through the download-switch
     * accessors below.
     */
    private static final String KEY_APP_DOWNLOAD_SWITCH = "app_download_switch";
    private static final String KEY_ONLY_WIFI_DOWNLOAD_SWITCH = "only_wifi_download";

    /**
     * Opens the file on the first call and returns the cached instance afterward; once sPrefs is
     * set, the context passed on later calls is not used.
     */
    private static SharedPreferences initSharedPreferences(Context context) {
        if (sPrefs == null) {
            sPrefs = context.getSharedPreferences(CORE_PREFS_FILE_APP,
                    Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    /**
     * Defaults to true, so app downloads count as enabled until the user turns them off; the
     * Wi-Fi-only switch below has the same default.
     */
    public static boolean getAppDownloadSwitch(Context context) {
        return initSharedPreferences(context).getBoolean(KEY_APP_DOWNLOAD_SWITCH, true);
    }

    public static void setAppDownloadSwitch(Context context, boolean enabled) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putBoolean(
                KEY_APP_DOWNLOAD_SWITCH, enabled));
    }

    public static boolean getOnlyWifiDownloadSwitch(Context context) {
        return initSharedPreferences(context).getBoolean(KEY_ONLY_WIFI_DOWNLOAD_SWITCH, true);
    }

    public static void setOnlyWifiDownloadSwitch(Context context, boolean enabled) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putBoolean(
                KEY_ONLY_WIFI_DOWNLOAD_SWITCH, enabled));
    }

    public static String getFeedbackContact(Context context) {
        return initSharedPreferences(context).getString(KEY_FEEDBACK_CONTACT, "");
    }

    public static void setFeedbackContact(Context context, String feedbackContact) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putString(
                KEY_FEEDBACK_CONTACT, feedbackContact));
    }

    public static String getFeedbackContent(Context context) {
        return initSharedPreferences(context).getString(KEY_FEEDBACK_CONTENT, "");
    }

    public static void setFeedbackContent(Context context, String feedbackContent) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putString(
                KEY_FEEDBACK_CONTENT, feedbackContent));
    }

    /**
     * Search history is stored as one string value, returned as empty when nothing was ever saved.
     */
    public static String getSearchWords(Context context) {
        return initSharedPreferences(context).getString(SEARCH_HISTORY, "");
    }

    public static void setSearchWords(Context context, String text) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putString(SEARCH_HISTORY, text));
    }

    public static void setShortcutCreated(Context context, boolean value) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putBoolean(KEY_SHORTCAUT_CREATE, value));
    }

    public static boolean getShortcutCreated(Context context) {
        // False until setShortcutCreated(true) has been stored.
        return initSharedPreferences(context).getBoolean(KEY_SHORTCAUT_CREATE, false);
    }

    public static long getSEJSCheckTime(Context context) {
        // Returns 0 when no check time was ever stored.
        return initSharedPreferences(context).getLong(KEY_SE_EXTRACT_JS_TIME, 0);
    }

    public static void setSEJSCheckTime(Context context, long time) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putLong(KEY_SE_EXTRACT_JS_TIME, time));
    }

    public static String getSEExtractJS(Context context) {
        // Unlike the other string getters, this one defaults to null rather than an empty string,
        // so callers must handle null.
        return initSharedPreferences(context).getString(KEY_SE_EXTRACT_JS, null);
    }

    public static void setSEExtractJS(Context context, String js) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putString(KEY_SE_EXTRACT_JS, js));
    }

    public static boolean getDownloadNotify(Context context) {
        // Both notify flags default to false, the opposite of the two download switches.
        return initSharedPreferences(context).getBoolean(KEY_DOWNLOAD_NOTIFY, false);
    }

    public static void setDownloadNotify(Context context, boolean enabled) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putBoolean(KEY_DOWNLOAD_NOTIFY, enabled));
    }

    public static boolean getDownloadMoreNotify(Context context) {
        return initSharedPreferences(context).getBoolean(KEY_DOWNLOAD_MORE_NOTIFY, false);
    }

    public static void setDownloadMoreNotify(Context context, boolean enabled) {
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putBoolean(KEY_DOWNLOAD_MORE_NOTIFY, enabled));
    }
}
