/*
 * Forwards app analytics (setup, session resume and pause, page timing, errors and events) to
 * MobclickAgent, but only while AppState.isTraceEnabled is true. When tracing is off, setup,
 * lifecycle and error calls do nothing, while event calls are written to the debug log instead, so
 * events can still be checked during development.
 */
package com.uc.searchbox.baselib.stats;

import android.content.Context;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.baselib.util2.Logger;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatsReportHelper {
    /**
     * The channel is the CommonParams channel prefixed with AS_, payloads are encrypted, and the
     * session continuation interval is 300000 ms, which is five minutes.
     */
    public static void init(Context context, boolean debugMode) {
        if (AppState.isTraceEnabled()) {
            AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");
            AnalyticsConfig.setChannel("AS_" + CommonParams.getChannel(context));
            AnalyticsConfig.enableEncrypt(true);
            MobclickAgent.setDebugMode(debugMode);
            MobclickAgent.setSessionContinueMillis(300000L);
            // Automatic activity duration tracking is turned off, so screens are timed through
            // onPageStart and onPageEnd.
            MobclickAgent.openActivityDurationTrack(false);
        }
    }

    public static void updateOnlineConfig(Context context) {
        if (AppState.isTraceEnabled()) {
            MobclickAgent.updateOnlineConfig(context);
        }
    }

    public static void reportError(Context context, Throwable error) {
        if (AppState.isTraceEnabled()) {
            MobclickAgent.reportError(context, error);
        }
    }

    /**
     * onResume and onPause should be called as a pair from each screen's lifecycle.
     */
    public static void onResume(Context context) {
        if (AppState.isTraceEnabled()) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (AppState.isTraceEnabled()) {
            MobclickAgent.onPause(context);
        }
    }

    /**
     * onPageStart and onPageEnd need the same page name so that they mark out one page's duration.
     */
    public static void onPageStart(String page) {
        if (AppState.isTraceEnabled()) {
            MobclickAgent.onPageStart(page);
        }
    }

    public static void onPageEnd(String page) {
        if (AppState.isTraceEnabled()) {
            MobclickAgent.onPageEnd(page);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (!AppState.isTraceEnabled()) {
            Logger.debug("StatsReportHelper", eventId);
        } else {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    /**
     * This overload delegates to onEventWithLabel.
     */
    public static void onEvent(Context context, String eventId, String label) {
        onEventWithLabel(context, eventId, label);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        if (!AppState.isTraceEnabled()) {
            // The debug line joins the id and the label with three dashes, e.g. search---voice.
            Logger.debug("StatsReportHelper", eventId + "---" + label);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, String> attributes) {
        if (!AppState.isTraceEnabled()) {
            // The map is printed through its toString, e.g. share---{to=wx}.
            Logger.debug("StatsReportHelper", eventId + "---" + attributes);
        } else {
            MobclickAgent.onEvent(context, eventId, attributes);
        }
    }
}
