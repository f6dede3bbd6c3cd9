/*
 * Fetches a small text resource from a CDN and returns it as a string. syncCdnResource turns a
 * path beginning with "/" into a full URL, choosing the production host or one of four daily hosts
 * from ConfigContainer.isProduction, then hands the URL to fetchCdnContent. That method issues one
 * network request, reports null and non-200 responses through UserTrackUtil.commitFail, and
 * decodes a 200 body with the charset picked by getResponseCharset. Callers get null on failure
 * and an empty string for a missing or oversized body.
 */
package com.taobao.wswitch.config2;

import anetwork.channel.b_2;
import anetwork.channel.n;
import anetwork.channel.o;

import com.taobao.wswitch.config.ConfigContainer;

import java.util.List;
import java.util.Map;
import java.util.Random;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public class CdnResourceUtil {

    public static String syncCdnResource(String urlPathStr, String api) {
        TBSdkLog.d("wswitch.CdnResourceUtil", "[CdnResourceUtil] syncCdnResource urlPath:" + urlPathStr);
        if (StringUtils.isBlank(urlPathStr)) {
            return null;
        } else {
            // Only paths starting with "/" get a host prefix; any other non-blank value is fetched
            // exactly as given.
            if (urlPathStr.startsWith("/")) {
                ConfigContainer container = ConfigContainer.getInstance();
                String url;
                if (container.isProduction) {
                    url = "http://gw.cdn.example/tfscom" + urlPathStr;
                } else {
                    // Spreads daily requests over hosts 1 to 4: a nextInt of -7 gives abs 7, 7 % 4
                    // = 3, plus 1, so img4.
                    int imgId = Math.abs(new Random().nextInt()) % 4 + 1;
                    url = String.format("http://img%d.daily.cdn.example/tfscom%s", imgId, urlPathStr);
                }
                urlPathStr = url;
            }
            String content = fetchCdnContent(urlPathStr, api);
            return content;
        }
    }

    private static String fetchCdnContent(String url, String api) {
        if (StringUtils.isBlank(url)) return null;
        TBSdkLog.i("wswitch.CdnResourceUtil", "[syncCDN] syncCDN url:" + url);
        try {
            b_2 networkProxy = new anetwork.channel.http.c(ConfigContainer.getInstance().context);
            n request = new anetwork.channel.entity.h(url);
            request.setFollowRedirects(true);
            request.aL(4097);
            o response = networkProxy.a(request, null);
            if (response == null) {
                if (TBSdkLog.isLogEnable(LogEnable.WarnEnable))
                    TBSdkLog.w("wswitch.CdnResourceUtil", "[syncCDN]get content by http error,result is null!url:" + url);
                UserTrackUtil.commitFail(api, "response is null", url);
                return null;
            } else if (response.getStatusCode() == 200) {
                // A 200 with no body or a body above 20 * 1024 = 20480 bytes yields "" rather than
                // null, so callers can tell it apart from a failed request.
                return ((response.getBytedata() == null) || (response.getBytedata().length > 20 * 1024)) ? ""
                        : new String(response.getBytedata(), getResponseCharset(response));
            } else {
                String detail = String.valueOf(response.getStatusCode()) + "::" + response.getDesc();
                if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) TBSdkLog.w("wswitch.CdnResourceUtil",
                        "[syncCDN]get content from cdn failed! url:" + url + ",detail:" + detail);
                UserTrackUtil.commitFail(api, detail, url);
                return null;
            }
        } catch (Exception e) {
            // Exceptions are only logged; unlike the null and non-200 branches, they are not
            // reported through commitFail.
            TBSdkLog.w("wswitch.CdnResourceUtil", "[syncCDN]get content from cdn exception,url:" + url + ",detail:", e);
            return null;
        }
    }

    /**
     * Uses the Content-Type header only when it holds exactly one value; "text/html;
     * charset=UTF-8" gives "UTF-8", gb2312 and gbk both give "GBK", and anything else, including a
     * missing header, falls back to "GBK".
     */
    private static String getResponseCharset(o response) {
        String value = null;
        String DEFAULT = "GBK";
        Map<String, List<String>> headers = response.getConnHeadFields();
        List<String> contentTypes = (List<String>) headers.get("Content-Type");
        if ((contentTypes != null) && (contentTypes.size() == 1)) value = (String) contentTypes.get(0);
        return value == null ? DEFAULT
                : value.toLowerCase().indexOf("utf-8") >= 0 ? "UTF-8"
                        : value.toLowerCase().indexOf("gb2312") >= 0 ? "GBK"
                                : value.toLowerCase().indexOf("gbk") >= 0 ? "GBK" : DEFAULT;
    }

}
