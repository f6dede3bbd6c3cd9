package com.alibaba.doraemon.utils;

import android.net.Uri;

public class UrlUtil {

    /**
     * The value of a query parameter, null when the url has none of that name.
     */
    public static String getParamVal(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }
}
