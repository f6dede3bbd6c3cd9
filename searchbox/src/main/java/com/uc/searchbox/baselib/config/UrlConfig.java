package com.uc.searchbox.baselib.config;

import android.net.Uri;

import com.uc.searchbox.baselib.util2.AppState;

/**
 * Default server addresses, which the "searchbox.*" system properties can point elsewhere;
 * AppPrefs keeps the ones the cloud config sends.
 */
public class UrlConfig {
    /**
     * AES key of the config payload and salt of the request token: 16, 24 or 32 bytes. A
     * placeholder unless the "searchbox.appKey" system property sets it.
     */
    public static String appKey = System.getProperty("searchbox.appKey", "APP_KEY_16_BYTES");

    public static String apiHost = System.getProperty("searchbox.apiHost", "http://backend.example/4/");
    public static String searchApiHost = System.getProperty("searchbox.searchUrl", "http://m.search.example/s");
    public static String sugUrl = System.getProperty("searchbox.sugUrl", "http://sug.search.example/");
    public static String hotSearchUrl = "http://hot.search.example/";
    public static String feedbackUrl = System.getProperty("searchbox.feedbackUrl", "http://m.searchapp.example/feedback?do=channel&from=searchapp");
    public static String agreementUrl = "http://m.searchapp.example/agreement.html";
    public static String privacyUrl = "http://m.searchapp.example/privacy.html";

    /**
     * Search URL for a query on the search host that AppPrefs holds; cid names the search channel.
     * The result always has a query string.
     */
    public static String buildSearchUrl(String query, String cid) {
        StringBuilder sb = new StringBuilder(AppPrefs.getSearchApiHost(AppState.getAppContext())).append("?from=searchapp&q=").append(Uri.encode(query));
        if (cid != null) {
            sb.append("&by=").append(Uri.encode(cid));
        }
        return sb.toString();
    }
}
