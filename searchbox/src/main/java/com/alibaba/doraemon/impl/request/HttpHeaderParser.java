/*
 * Turns response headers into a Cache.Entry whose expiry is on this device's clock: lifetimes come
 * from the headers, but they are added to now, not to the server's Date.
 */
package com.alibaba.doraemon.impl.request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the caching headers of a response; header names are lower case.
 */
public class HttpHeaderParser {

    /**
     * Null when there are no headers or they forbid caching. Without max-age or Expires the entry
     * is already expired.
     */
    public static Cache.Entry parseCacheHeaders(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long serverDate = parseDate(headers.get("date"));
        long expires = 0;
        String cacheControl = headers.get("cache-control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // Either token anywhere in Cache-Control wins over max-age, even a max-age listed
                // before it.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // max-age=60 gives now + 60000 ms.
                        expires = now + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException e) {
                        // A malformed max-age counts as absent, so Expires is tried.
                        expires = 0;
                    }
                }
            }
        }
        // Only 0 falls through; max-age=0 gives now, so Expires is then ignored.
        if (expires == 0) {
            long expiresDate = parseDate(headers.get("expires"));
            if (expiresDate > 0 && serverDate > 0) {
                // An Expires 120 s after Date gives now + 120000; both headers are needed.
                expires = now + (expiresDate - serverDate);
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.etag = headers.get("etag");
        entry.serverDate = serverDate;
        entry.softTtl = expires;
        entry.ttl = expires;
        entry.responseHeaders = headers;
        return entry;
    }

    private static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            // An unparseable date becomes 0, which the checks above treat as missing.
            return 0;
        }
    }
}
