/*
 * Picks the open-API host from the app's log level when the class loads and lets the
 * "searchbox.openApiUrl" system property replace the base URL. It then derives fixed endpoint
 * prefixes from that base, which the request tasks use as their base URLs.
 */
package com.uc.searchbox.engine.request;

import com.uc.searchbox.baselib.util2.AppState;

public class ApiConfig {
    public static String baseUrl;
    public static String appKey;
    public static String cityInfoUrl;
    public static final String o2oRestUrl;
    public static final String o2oPublicUrl;
    public static final String publicUrl;
    public static final String o2oFileUrl;
    public static final String restUrl;

    static {
        // Levels 0 and 3 pick the test host and 1 picks the pub host. Any other value picks the
        // HTTPS production host.
        switch (AppState.getLogLevel()) {
            case 0:
            case 3:
                baseUrl = "http://test.openapi.example/";
                appKey = "app";
                cityInfoUrl = "http://test.openapi.example/o2o/service/info?category=%s&id=%s";
                break;
            case 1:
                baseUrl = "http://pub.openapi.example/";
                appKey = "app";
                cityInfoUrl = "http://pub.openapi.example/o2o/service/info?category=%s&id=%s";
                break;
            default:
                baseUrl = "https://openapi.example/";
                appKey = "app";
                cityInfoUrl = "http://openapi.example/o2o/service/info?category=%s&id=%s";
        }
        // The override reaches only baseUrl and the prefixes built below, not cityInfoUrl.
        baseUrl = System.getProperty("searchbox.openApiUrl", baseUrl);
        o2oRestUrl = (baseUrl + "rest/1.0/o2o/");
        o2oPublicUrl = (baseUrl + "public/1.0/o2o/");
        publicUrl = (baseUrl + "public/1.0/");
        o2oFileUrl = (baseUrl + "file/1.0/o2o/");
        restUrl = (baseUrl + "rest/1.0/");
    }

}
