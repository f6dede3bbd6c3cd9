/*
 * Freshness bookkeeping for the request layer, keyed by cache key; HttpHeaderParser builds entries
 * from response headers.
 */
package com.alibaba.doraemon.impl.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Freshness data of cached responses, by cache key.
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void remove(String key);

    void clear();

    void setCacheDir(String dir);

    class Entry {
        public String etag;
        /**
         * All times are System.currentTimeMillis values.
         */
        public long serverDate;
        public long ttl;
        public long softTtl;
        public String type;
        public Map<String, String> responseHeaders = new HashMap<String, String>();

        /**
         * A ttl of 0, as parsed without expiry headers, is always expired.
         */
        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        /**
         * Parsed entries set softTtl equal to ttl, so both tests change together.
         */
        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
