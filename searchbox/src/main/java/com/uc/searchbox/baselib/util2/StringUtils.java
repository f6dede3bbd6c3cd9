/*
 * String helpers for underscore-joined values, readable sizes, URL file names and query
 * parameters, URL and Base64 encoding, and a non-Chinese character check.
 */
package com.uc.searchbox.baselib.util2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class StringUtils {
    private static final String PARAM_SEPARATOR = "_";

    public static String getParamSeparator() {
        return PARAM_SEPARATOR;
    }

    /**
     * 例如 (2, 500006) 得到 "2_500006"，可用 getParamSeparator 拆开
     */
    public static String joinIntPair(int first, int second) {
        return first + PARAM_SEPARATOR + second;
    }

    public static String joinIntAndString(int first, String second) {
        return first + PARAM_SEPARATOR + second;
    }

    /**
     * 例如 512 得到 "512B"，1536 得到 "1.5KB"
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 once per unit up to TB, e.g. 1048576 goes to 1024 KB and then 1 MB;
        // larger values stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // At most one decimal is shown, e.g. 2048 gives "2KB".
        return new DecimalFormat("#0.#").format(value) + units[unit];
    }

    /**
     * URL 路径的最后一段，不含查询串
     */
    public static String getUrlFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String appendQueryParam(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + urlEncode(value);
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the output free of line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 含有任一非汉字字符时返回 true
     */
    public static boolean containsNonChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only U+4E00 to U+9FA5 count as Chinese, so digits, punctuation and Latin letters
            // return true; text must be non-null.
            if (c < '\u4e00' || c > '\u9fa5') {
                return true;
            }
        }
        return false;
    }
}
