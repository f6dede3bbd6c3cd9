/*
 * Static settings and helpers for the SSO wrapper: switchEnviroment stores the environment number
 * and rewrites both base API addresses, initHTTPSVerifyRelate builds the trust manager,
 * getHttpsProxyInfo reads the HTTPS proxy from system properties, and the three create methods
 * copy the common values of one request parameter into a parameter for another API.
 */
package com.taobao.android.ssologinwrapper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoParam;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListParam;
import com.taobao.android.ssologinwrapper.remote.httpscer.X509TrustManagerStrategy;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenParam;

import org.apache.http.HttpHost;

/**
 * Settings of the SSO wrapper. currentEnviroment is the server environment: 1 online, 2 pre,
 * 3 daily; the API addresses follow it.
 */
public class Utils {
    public static int currentEnviroment = 1;
    public static String BASE_API_URL_HTTPS = "https://sso.login.example/gw/";
    public static String BASE_API_URL_HTTP = "http://sso.login.example/gw/";

    public static void switchEnviroment(int enviroment) {
        currentEnviroment = enviroment;
        // 2 picks the pre host and 3 the daily host; any other value, 1 included, picks the online
        // host, while currentEnviroment still keeps the number given.
        String host = enviroment == 2 ? "sso.login-pre.example" : enviroment == 3 ? "sso.login-daily.example" : "sso.login.example";
        BASE_API_URL_HTTPS = "https://" + host + "/gw/";
        BASE_API_URL_HTTP = "http://" + host + "/gw/";
    }

    public static void initHTTPSVerifyRelate(Context context) {
        // The context is not used.
        X509TrustManagerStrategy.initialize();
    }

    public static HttpHost getHttpsProxyInfo(Context context) {
        String host = System.getProperty("https.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            // A missing port defaults to 443; a port that is not a number gives null, as does an
            // empty host.
            return new HttpHost(host, Integer.parseInt(System.getProperty("https.proxyPort", "443")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static GetWhiteListParam createGWLParam(ISsoRemoteRequestParam base) {
        // Only this create method maps a null base to null; GetWhiteListParam gets null as its
        // fourth argument, and apdid and umidToken are not copied.
        return base == null ? null : new GetWhiteListParam(base.getTtid(), base.getServerTime(), base.getDeviceId(), null, base.getAppKey());
    }

    public static GetSsoViewInfoParam createSVIParam(ISsoRemoteRequestParam base) {
        return new GetSsoViewInfoParam(base.getTtid(), base.getServerTime(), base.getDeviceId(), base.getAppKey(),
                base.getApdid(), base.getUmidToken());
    }

    public static InvalidSsoTokenParam createIVDParam(ISsoRemoteRequestParam base) {
        return new InvalidSsoTokenParam(base.getTtid(), base.getServerTime(), base.getDeviceId(), base.getAppKey(),
                base.getApdid(), base.getUmidToken());
    }
}
