/*
 * Keeps server addresses, hints, timers, location, flags and fake-notification settings in one
 * SharedPreferences file through static getter and setter pairs keyed by the string constants
 * below. Every method reaches the file through initSharedPreferences, which keeps the first
 * instance in sPrefs for the rest of the process. isMyDomain lazily splits the stored domain list
 * into MY_DOMAINS and tests each entry with matchesDomain; setMyDomain resets that list so the
 * next check re-reads it. Flags are written as ints and read back as booleans, and a value must be
 * read with the same type it was written with.
 */
package com.uc.searchbox.baselib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

/**
 * Static accessors over the "lib_preference" file. Each getter returns its given default when the
 * key was never written.
 */
public class AppPrefs {
    /**
     * Null until the first call of any method; after that every method shares this one instance.
     */
    private static SharedPreferences sPrefs = null;
    /**
     * Parsed MY_DOMAIN list. It is built on the first isMyDomain call and cleared by setMyDomain.
     */
    private static String[] MY_DOMAINS = null;

    /**
     * These strings are the names stored in the file. Renaming one strands values saved under the
     * old name, and reads fall back to their defaults.
     */
    private static final String API_HOST = "api_host";
    private static final String SUG_URL = "sug_url";
    private static final String SEARCH_API_HOST = "search_api_host";
    private static final String SEARCH_BOX_HINT = "search_hint";
    private static final String HOME_SEARCH_BOX_HINT = "home_search_hint";
    private static final String HOT_SEARCH_URL = "hot_search_url";
    private static final String USER_FEEDBACK_URL = "feedback_url";
    private static final String BROWSER_SEARCH_BOX_HIDE = "browser_top_hide";
    private static final String BROWSER_TOOL_BAR_HIDE = "browser_bottom_hide";
    private static final String UC_PARAM_STR = "uc_param_str";
    private static final String CREATE_SHORT_CUT = "create_short_cut";
    private static final String MY_DOMAIN = "my_domain";
    private static final String NET_IO_IN_BACKGROUND = "io_in_background";
    private static final String UPGRADE_CHECK_TIME = "upgrade_check_time";
    private static final String KEY_GET_CLOUD_CONFIG_TIME = "cloud_config_time";
    private static final String HOT_SEARCH_QUERY_TIME = "hot_search_time";
    private static final String STAT_MAX_COUNT = "stat_max_count";
    private static final String STAT_MAX_TIME = "stat_max_time";
    private static final String KEY_LAST_LATITUDE = "last_latitude";
    private static final String KEY_LAST_LONGITUDE = "last_longitude";
    private static final String KEY_LAST_CITY = "last_city";
    private static final String KEY_CURRENT_CITY = "current_city";
    private static final String KEY_GET_MY_CITY_TIME = "my_city_time";
    private static final String KEY_CHANNEL = "channel";
    private static final String API_WEB = "api_web";
    private static final String UPGRADE_CANCEL_CHECK_TIME = "upgrade_cancel_check_time";
    private static final String SESSION_TIME = "session_time";
    private static final String CAMERA_SCAN_TAB = "camera_scan_tab";
    private static final String CARD_SORT_FLAG = "card_sort_flag";
    private static final String SKIN_DATA = "skin_data";
    private static final String USER_INFO = "user_info";
    private static final String GUIDE_LIFESERVICE = "guide_lifeservice";
    private static final String FAKE_NOTIFICATION_TAG = "fake_notification_tag";
    private static final String FAKE_NOTIFICATION_CONTENT = "fake_notification_content";
    private static final String FAKE_NOTIFICATION_TIME = "fake_notification_time";
    private static final String FAKE_NOTIFICATION_X = "fake_notification_x";
    private static final String FAKE_NOTIFICATION_Y = "fake_notification_y";

    public static String getApiHost(Context context) {
        // When unset, the default comes from UrlConfig.apiHost, which the searchbox.apiHost system
        // property can override.
        return initSharedPreferences(context).getString(API_HOST, UrlConfig.apiHost);
    }

    public static String getChannel(Context context) {
        // Null until setChannel stores a value.
        return initSharedPreferences(context).getString(KEY_CHANNEL, null);
    }

    /**
     * Defaults to 0 when never set, so the 24-hour check in CloudConfigMgr passes on first run.
     */
    public static long getCloudConfigTime(Context context) {
        return initSharedPreferences(context).getLong(KEY_GET_CLOUD_CONFIG_TIME, 0);
    }

    public static String getCurrentCity(Context context) {
        // Null until setCurrentCity stores a value; current and last city are separate keys and
        // neither setter touches the other.
        return initSharedPreferences(context).getString(KEY_CURRENT_CITY, null);
    }

    public static String getHomeSearchHint(Context context) {
        // Null when unset, so callers need their own fallback text.
        return initSharedPreferences(context).getString(HOME_SEARCH_BOX_HINT, null);
    }

    public static long getHotSearchTime(Context context) {
        // The default of 1800000 ms is 30 minutes.
        return initSharedPreferences(context).getLong(HOT_SEARCH_QUERY_TIME, 1800000L);
    }

    public static String getHotSearchUrl(Context context) {
        // The fallback, UrlConfig.hotSearchUrl, is a plain constant with no system-property
        // override, unlike the other URL defaults.
        return initSharedPreferences(context).getString(HOT_SEARCH_URL, UrlConfig.hotSearchUrl);
    }

    public static String getLastCity(Context context) {
        // Null until setLastCity stores a value.
        return initSharedPreferences(context).getString(KEY_LAST_CITY, null);
    }

    public static String getLastLatitude(Context context) {
        // Coordinates are kept as strings, exactly as passed to setLastLocation, and are not
        // parsed here.
        return initSharedPreferences(context).getString(KEY_LAST_LATITUDE, null);
    }

    public static String getLastLongitude(Context context) {
        return initSharedPreferences(context).getString(KEY_LAST_LONGITUDE, null);
    }

    public static long getMyCityTime(Context context) {
        // Defaults to 0 when never set, so the 24-hour check in MyLocationMgr.pullMyCity passes on
        // first run.
        return initSharedPreferences(context).getLong(KEY_GET_MY_CITY_TIME, 0);
    }

    public static String getSearchApiHost(Context context) {
        // UrlConfig.buildSearchUrl appends to this host: query "a b" with a null cid adds
        // "?from=searchapp&q=a%20b" and no "&by=" part.
        return initSharedPreferences(context).getString(SEARCH_API_HOST, UrlConfig.searchApiHost);
    }

    public static String getSearchHint(Context context) {
        // Separate key from the home hint; each has its own setter.
        return initSharedPreferences(context).getString(SEARCH_BOX_HINT, null);
    }

    /**
     * Read with getInt, so the key must hold an int; a long stored under it would make
     * SharedPreferences throw ClassCastException. setStatMaxCount uses putInt to match.
     */
    public static int getStatMaxCount(Context context) {
        // The cap defaults to 200 when unset.
        return initSharedPreferences(context).getInt(STAT_MAX_COUNT, 200);
    }

    /**
     * Like every long key in this class, read with getLong and written with putLong, so the two
     * stay in type.
     */
    public static long getStatMaxTime(Context context) {
        // The default of 43200000 ms is 12 hours.
        return initSharedPreferences(context).getLong(STAT_MAX_TIME, 43200000L);
    }


    public static String getSugUrl(Context context) {
        // Falls back to UrlConfig.sugUrl, overridable by the searchbox.sugUrl system property.
        return initSharedPreferences(context).getString(SUG_URL, UrlConfig.sugUrl);
    }

    public static String getUcParamStr(Context context) {
        // Null when unset; there is no default parameter string.
        return initSharedPreferences(context).getString(UC_PARAM_STR, null);
    }

    public static long getUpgradeCheckTime(Context context) {
        // The default of 86400000 ms is 24 hours.
        return initSharedPreferences(context).getLong(UPGRADE_CHECK_TIME, 86400000L);
    }

    public static String getFeedbackUrl(Context context) {
        // Falls back to UrlConfig.feedbackUrl, which the searchbox.feedbackUrl property can
        // override.
        return initSharedPreferences(context).getString(USER_FEEDBACK_URL, UrlConfig.feedbackUrl);
    }

    /**
     * Whichever context arrives first opens the file, and the result is reused for every later
     * call.
     */
    private static SharedPreferences initSharedPreferences(Context context) {
        // Android keeps one SharedPreferences per file name in a process, so which context opens
        // the file does not change what is read.
        if (sPrefs == null) {
            sPrefs = context.getSharedPreferences("lib_preference", Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    /**
     * A null or empty host never matches. Domains come from a comma-separated preference, ".sm.cn"
     * when unset. Entries are not trimmed, so spaces around commas become part of an entry.
     */
    public static boolean isMyDomain(Context context, String host) {
        // Example with the default: ".sm.cn" splits into one entry, so "m.sm.cn" returns true and
        // "sm.cn" returns false.
        boolean isMyHost = false;
        // Checked first, so such hosts never open the file or build MY_DOMAINS.
        if (!TextUtils.isEmpty(host)) {
            if (MY_DOMAINS == null) {
                String domains = initSharedPreferences(context).getString(MY_DOMAIN, ".sm.cn");
                // split drops trailing empty strings. Empty entries in the middle are rejected by
                // matchesDomain.
                MY_DOMAINS = domains.split(",");
            }
            // Stops at the first matching entry; entry order changes only how many comparisons
            // run, not the result.
            for (String my_domain : MY_DOMAINS) {
                if (matchesDomain(host, my_domain)) {
                    isMyHost = true;
                    break;
                }
            }
        }

        return isMyHost;
    }

    /**
     * A leading dot means suffix only: ".sm.cn" matches "m.sm.cn" but not "sm.cn". Without the
     * dot, the exact host or any subdomain matches: "sm.cn" matches "sm.cn" and "a.sm.cn" but not
     * "xsm.cn".
     */
    private static boolean matchesDomain(String host, String domain) {
        // Empty entries arise from a leading comma or doubled commas: ",.sm.cn" splits into an
        // empty entry and ".sm.cn"; returning false here means an empty entry never reaches the
        // suffix tests.
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (domain.startsWith(".")) {
            // Case-sensitive: "M.SM.CN" does not match ".sm.cn".
            return host.endsWith(domain);
        }
        // Covers both the bare host and any depth of subdomain, e.g. "b.a.sm.cn" matches "sm.cn".
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Storing null removes the key, so the getter falls back to its ServerUrls default. The same
     * holds for the other string setters.
     */
    public static void setApiHost(Context context, String hostApi) {
        // Each setter opens its own editor, so two setter calls are two separate writes; put
        // related values in one editor, as setLastLocation does, when they must change together.
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(API_HOST, hostApi);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setChannel(Context context, String key) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(KEY_CHANNEL, key);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setCloudConfigTime(Context context, long time) {
        // Takes the timestamp chosen by the caller; nothing here reads the clock.
        Editor editor = initSharedPreferences(context).edit();
        editor.putLong(KEY_GET_CLOUD_CONFIG_TIME, time);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setCurrentCity(Context context, String city) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(KEY_CURRENT_CITY, city);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setHomeSearchHint(Context context, String hint) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(HOME_SEARCH_BOX_HINT, hint);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setHotSearchTime(Context context, long time) {
        // Overwrites the 30-minute default that getHotSearchTime returns when unset.
        Editor editor = initSharedPreferences(context).edit();
        editor.putLong(HOT_SEARCH_QUERY_TIME, time);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setHotSearchUrl(Context context, String hotSearchUrl) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(HOT_SEARCH_URL, hotSearchUrl);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setLastCity(Context context, String city) {
        // Only the last city is written; current city keeps its own value.
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(KEY_LAST_CITY, city);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Both coordinates go into one editor so they are applied together and stay paired.
     */
    public static void setLastLocation(Context context, String lat, String lon) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(KEY_LAST_LATITUDE, lat);
        editor.putString(KEY_LAST_LONGITUDE, lon);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setMyCityTime(Context context, long time) {
        Editor editor = initSharedPreferences(context).edit();
        // Saving a nonzero time stops getMyCityTime from returning its first-run 0 default.
        editor.putLong(KEY_GET_MY_CITY_TIME, time);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Clearing the parsed list makes the next isMyDomain re-split the new value. Without this, the
     * old domains would keep matching.
     */
    public static void setMyDomain(Context context, String domains) {
        // The new string is written first and MY_DOMAINS is reset afterward, so the re-split on
        // the next isMyDomain reads the new value rather than the old.
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(MY_DOMAIN, domains);
        SharedPreferencesCompat.apply(editor);
        // 每次重新初始化
        MY_DOMAINS = null;
    }

    public static void setSearchApiHost(Context context, String searchHostApi) {
        // Changes the host that buildSearchUrl puts in front of every later search URL.
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(SEARCH_API_HOST, searchHostApi);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setSearchHint(Context context, String hint) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(SEARCH_BOX_HINT, hint);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Flags are stored as ints and read back as booleans, where any nonzero value means true.
     */
    public static void setShouldCreateShortCut(Context context, int shouldCreateShortCut) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putInt(CREATE_SHORT_CUT, shouldCreateShortCut);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setBrowserTopHide(Context context, int shouldHide) {
        // Any nonzero int hides: setBrowserTopHide(context, 2) makes isBrowserTopHidden return
        // true.
        Editor editor = initSharedPreferences(context).edit();
        editor.putInt(BROWSER_SEARCH_BOX_HIDE, shouldHide);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setBrowserBottomHide(Context context, int shouldHide) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putInt(BROWSER_TOOL_BAR_HIDE, shouldHide);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Unlike the other flags, this one reads as true when never set (default 1).
     */
    public static void setIoInBackground(Context context, int shouldIn) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putInt(NET_IO_IN_BACKGROUND, shouldIn);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setStatMaxCount(Context context, int count) {
        // Replaces the default of 200 that getStatMaxCount returns.
        Editor editor = initSharedPreferences(context).edit();
        editor.putInt(STAT_MAX_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setStatMaxTime(Context context, long time) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putLong(STAT_MAX_TIME, time);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setSugUrl(Context context, String sugUrl) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(SUG_URL, sugUrl);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setUcParamStr(Context context, String ucParamStr) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(UC_PARAM_STR, ucParamStr);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setUpgradeCheckTime(Context context, long time) {
        // Replaces the 24-hour default read by getUpgradeCheckTime.
        Editor editor = initSharedPreferences(context).edit();
        editor.putLong(UPGRADE_CHECK_TIME, time);
        SharedPreferencesCompat.apply(editor);
    }

    public static void setFeedbackUrl(Context context, String feedbackUrl) {
        Editor editor = initSharedPreferences(context).edit();
        editor.putString(USER_FEEDBACK_URL, feedbackUrl);
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean shouldCreateShortCut(Context context) {
        // Unset reads as 0, so the flag stays false until setShouldCreateShortCut stores a nonzero
        // value.
        return initSharedPreferences(context).getInt(CREATE_SHORT_CUT, 0) != 0;
    }

    public static boolean isBrowserTopHidden(Context context) {
        return initSharedPreferences(context).getInt(BROWSER_SEARCH_BOX_HIDE, 0) != 0;
    }

    public static boolean isBrowserBottomHidden(Context context) {
        return initSharedPreferences(context).getInt(BROWSER_TOOL_BAR_HIDE, 0) != 0;
    }

    public static boolean shouldNetIOInBackground(Context context) {
        // Default 1 here, so this flag is true on first run, before any setter call.
        return initSharedPreferences(context).getInt(NET_IO_IN_BACKGROUND, 1) != 0;
    }

    public static void setApiWeb(Context context, String apiWeb) {
        // Routed through putString, which builds, fills and applies the editor in one expression.
        putString(context, API_WEB, apiWeb);
    }

    public static long getUpgradeCancelCheckTime(Context context) {
        // The default of 259200000 ms is 3 days.
        return initSharedPreferences(context).getLong(UPGRADE_CANCEL_CHECK_TIME, 259200000L);
    }

    public static void setUpgradeCancelCheckTime(Context context, long time) {
        // Editor.putLong returns the same editor, which lets the edit, put and apply chain into
        // one statement.
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putLong(UPGRADE_CANCEL_CHECK_TIME, time));
    }

    /**
     * In minutes, 30 when never set.
     */
    public static int getSessionTime(Context context) {
        return initSharedPreferences(context).getInt(SESSION_TIME, 30);
    }

    public static void setSessionTime(Context context, int minutes) {
        // Stored as an int count of minutes, matching getSessionTime's getInt.
        putInt(context, SESSION_TIME, minutes);
    }

    /**
     * The camera's first tab as the cloud config sends it, 0 when never set.
     */
    public static int getScanEntryType(Context context) {
        // Reads CAMERA_SCAN_TAB, the key that setCameraScanTab writes; the getter and setter have
        // different names for the same value.
        return initSharedPreferences(context).getInt(CAMERA_SCAN_TAB, 0);
    }

    public static void setCameraScanTab(Context context, int tab) {
        putInt(context, CAMERA_SCAN_TAB, tab);
    }

    public static void setCardSortFlag(Context context, int flag) {
        putInt(context, CARD_SORT_FLAG, flag);
    }

    public static String getSkinData(Context context) {
        // Null until setSkinData stores a string; the value is returned as stored, not parsed
        // here.
        return initSharedPreferences(context).getString(SKIN_DATA, null);
    }

    public static void setSkinData(Context context, String skinData) {
        putString(context, SKIN_DATA, skinData);
    }

    public static String getUserInfo(Context context) {
        // Null when unset; setUserInfo(context, null) removes the key, as putString with null does
        // in SharedPreferences.
        return initSharedPreferences(context).getString(USER_INFO, null);
    }

    public static void setUserInfo(Context context, String userInfo) {
        putString(context, USER_INFO, userInfo);
    }

    public static String getGuideLifeservice(Context context) {
        // Returns the stored status string or null, with no parsing or validation.
        return initSharedPreferences(context).getString(GUIDE_LIFESERVICE, null);
    }

    public static void setGuideLifeservice(Context context, String status) {
        putString(context, GUIDE_LIFESERVICE, status);
    }

    /**
     * The cloud config's "awake" flag: 1 turns the fake notification on.
     */
    public static boolean isFakeNotificationOn(Context context) {
        // Only exactly 1 counts as on, unlike the nonzero flags above: a stored 2 reads false.
        return initSharedPreferences(context).getInt(FAKE_NOTIFICATION_TAG, 0) == 1;
    }

    /**
     * Any int may be stored, but only 1 makes isFakeNotificationOn true; 0 or 2 both read as off.
     */
    public static void setFakeNotificationTag(Context context, int tag) {
        putInt(context, FAKE_NOTIFICATION_TAG, tag);
    }

    /**
     * A JSON array of notification entries, "[]" when never set.
     */
    public static String getFakeNotificationContent(Context context) {
        // The "[]" default parses as an empty JSON array, so a caller can parse the result without
        // a null check.
        return initSharedPreferences(context).getString(FAKE_NOTIFICATION_CONTENT, "[]");
    }

    /**
     * Stores the string as given; it is not checked to be a JSON array here.
     */
    public static void setFakeNotificationContent(Context context, String content) {
        putString(context, FAKE_NOTIFICATION_CONTENT, content);
    }

    /**
     * Time of day as "HH:mm", "" when never set.
     */
    public static String getFakeNotificationTime(Context context) {
        return initSharedPreferences(context).getString(FAKE_NOTIFICATION_TIME, "");
    }

    /**
     * The string is stored unchecked; a value not in "HH:mm" form is kept as is.
     */
    public static void setFakeNotificationTime(Context context, String time) {
        putString(context, FAKE_NOTIFICATION_TIME, time);
    }

    public static int getFakeNotificationX(Context context) {
        // X and Y are separate ints, both 0 when never set.
        return initSharedPreferences(context).getInt(FAKE_NOTIFICATION_X, 0);
    }

    public static void setFakeNotificationX(Context context, int days) {
        putInt(context, FAKE_NOTIFICATION_X, days);
    }

    public static int getFakeNotificationY(Context context) {
        return initSharedPreferences(context).getInt(FAKE_NOTIFICATION_Y, 0);
    }

    public static void setFakeNotificationY(Context context, int days) {
        putInt(context, FAKE_NOTIFICATION_Y, days);
    }

    private static void putString(Context context, String key, String value) {
        // Shared by the newer setters: one editor per call, and a null value removes the key.
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putString(key, value));
    }

    private static void putInt(Context context, String key, int value) {
        // Int counterpart of putString; reading the key with getString would throw
        // ClassCastException.
        SharedPreferencesCompat.apply(initSharedPreferences(context).edit().putInt(key, value));
    }
}
