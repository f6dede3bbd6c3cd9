/*
 * Stand-in for the Umeng analytics SDK: there is no analytics service here, so events and
 * sessions are written to the log and go nowhere else.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Sessions, pages, events and errors go to the Android log under the MobclickAgent tag, and the
 * settings are ignored; Umeng's agent sends them to its service.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "error", error);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, eventId + " " + attributes);
    }
}
