/*
 * Recognises feed detail-page URLs by a fixed prefix, but treats the article whose id parameter
 * equals 238 as not a detail page. Also builds the relative detail path from a URL's id.
 */
package com.uc.searchbox.theme;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.UrlUtil;

public class UrlHelper {

    public static boolean isDetailPageUrl(String url) {
        return !TextUtils.isEmpty(url)
                && url.startsWith(getDetailUrlPrefix())
                && !isSpecialArticle(url);
    }

    private static String getDetailUrlPrefix() {
        return "http://feed.example/detail/index";
    }

    public static boolean isSpecialArticle(String url) {
        String articleId = getArticleId(url);
        return "238".equals(articleId);
    }

    public static String getArticleId(String url) {
        return !TextUtils.isEmpty(url) ? UrlUtil.getParamVal(url, "id") : "";
    }

    public static String buildDetailPath(String articleUrl) {
        // The id is taken from the given URL, and an empty or null URL leaves nothing after id=.
        return "/detail/index?id=" + getArticleId(articleUrl);
    }

}
