/*
 * Recognizes URLs in user text. normalizeUrl accepts only input that is wholly one URL and adds a
 * missing scheme, while extractUrl takes the first URL inside longer text; both use the platform
 * WEB_URL pattern.
 */
package com.uc.searchbox.baselib.util2;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static final Pattern WEBVIEW_IMAGE_URL_VALID_PATTERN = Pattern.compile("^(https?|file)://", Pattern.CASE_INSENSITIVE);

    private static final Pattern SCHEME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://");

    /**
     * 输入是网址时返回带协议的网址（缺协议时补 http://），否则返回 null
     */
    public static String normalizeUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String url = text.trim();
        // An inner space rules the text out as a URL, so it returns null.
        if (url.contains(" ")) {
            return null;
        }
        if (SCHEME_PATTERN.matcher(url).find()) {
            return url;
        }
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return "http://" + url;
        }
        return null;
    }

    public static String parseUrl(String text) {
        return normalizeUrl(text);
    }

    /**
     * 文本中出现的第一个网址，没有时返回 null
     */
    public static String extractUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            String lower = url.toLowerCase(Locale.US);
            if (lower.startsWith("http") || lower.startsWith("www.") || url.contains("/")) {
                return url;
            }
        }
        return null;
    }
}
