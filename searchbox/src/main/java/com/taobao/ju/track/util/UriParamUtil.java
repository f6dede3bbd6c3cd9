/*
 * Returns a URI query parameter, or the given default when the URI, the parameter name or its
 * value is null.
 */
package com.taobao.ju.track.util;

import android.net.Uri;

public class UriParamUtil {

    public static String getQueryParam(Uri aSourceUri, String param, String aDefault) {
        String out = aDefault;
        if (param != null && aSourceUri != null && aSourceUri.getQueryParameter(param) != null) {
            out = aSourceUri.getQueryParameter(param);
        }
        return out;
    }
}
