/*
 * Stand-in for the Umeng analytics SDK's settings: there is no analytics service here, so the
 * settings are taken and not used.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setAppkey(String key) {
    }

    public static void setChannel(String channel) {
    }

    public static void enableEncrypt(boolean enable) {
    }
}
