/*
 * Stores a version-check time, the last comment reply and its id, search history, and feedback
 * content and contact strings in the private file "life_service_preference", which getPrefs opens
 * once into a static field. The sm token is not kept here: getSmToken forwards to LoginPrefs,
 * which reads it from the separate login file. Clearing LoginPrefs therefore also empties what
 * getSmToken returns.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

/**
 * 生活服务业务使用到的的 Prefs.
 */
public class LifeServicePrefs {

    private static SharedPreferences prefs = null;

    /**
     * Opens the file on the first call and reuses the cached handle after that.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("life_service_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 从登录 prefs 中取出 smToken.
     */
    public static String getSmToken(Context context) {
        // Returns "" rather than null when no token was saved, because LoginPrefs reads it with an
        // empty default.
        return LoginPrefs.getSmToken(context);
    }



    private static final String CHECK_VERSION_TIME = "check_version_time";

    public static long getCheckVersionTime(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        // Defaults to 0 when no check time has been stored.
        return p.getLong(CHECK_VERSION_TIME, 0);
    }

    public static void setCheckVersionTime(Context cxt, long time) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putLong(CHECK_VERSION_TIME, time));
    }

    private static final String LAST_CMT_REPLY = "last_cmt_reply";

    public static String getLastCmtReply(Context context) {
        // Returns null when no reply text was stored, while the reply id below defaults to -1.
        return getPrefs(context).getString(LAST_CMT_REPLY, null);
    }

    public static void setLastCmtReply(Context context, String reply) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putString(LAST_CMT_REPLY, reply));
    }

    private static final String LAST_CMT_REPLY_ID = "last_cmt_reply_id";

    public static long getLastCmtReplyId(Context context) {
        return getPrefs(context).getLong(LAST_CMT_REPLY_ID, -1);
    }

    public static void setLastCmtReplyId(Context context, long replyId) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putLong(LAST_CMT_REPLY_ID, replyId));
    }


    // Constants
    private static final String SEARCH_HISTORY = "search_history";

    /**
     * Same key name as in CorePrefs, but written to "life_service_preference", so the two
     * histories are stored separately.
     */
    public static void setSearchHistory(Context context, String json) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putString(SEARCH_HISTORY, json));
    }

    public static String getSearchHistory(Context context) {
        SharedPreferences p = getPrefs(context);
        return p.getString(SEARCH_HISTORY, "");
    }

    // 意见反馈使用的 prefs
    private static final String FEEDBACK_CONTENT = "feedback_content";

    public static String getFeedbackContent(Context context) {
        SharedPreferences p = getPrefs(context);
        // Both feedback strings return "" when unset.
        return p.getString(FEEDBACK_CONTENT, "");
    }

    public static void setFeedbackContent(Context context, String content) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putString(FEEDBACK_CONTENT, content));
    }

    private static final String FEEDBACK_CONTACT = "feedback_contact";

    public static String getFeedbackContact(Context context) {
        SharedPreferences p = getPrefs(context);
        return p.getString(FEEDBACK_CONTACT, "");
    }

    public static void setFeedbackContact(Context context, String contact) {
        SharedPreferences p = getPrefs(context);
        SharedPreferencesCompat.apply(p.edit().putString(FEEDBACK_CONTACT, contact));
    }

}
