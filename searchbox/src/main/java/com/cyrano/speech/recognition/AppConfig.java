package com.cyrano.speech.recognition;

/**
 * The speech engine's credentials stay placeholders. The hot-word list URL can be pointed at
 * another host with the system property speech.hotword.url.
 */
public class AppConfig {
    private static final String APP_ID = "YOUR_SPEECH_APP_ID";
    private static final String APP_SECRET = "YOUR_SPEECH_APP_SECRET";
    private static String hotWordUrl;

    public static void initialize() {
        hotWordUrl = System.getProperty("speech.hotword.url", "http://speech.example/hotwords");
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public static String getHotWordUrl() {
        if (hotWordUrl == null) {
            initialize();
        }
        return hotWordUrl;
    }
}
