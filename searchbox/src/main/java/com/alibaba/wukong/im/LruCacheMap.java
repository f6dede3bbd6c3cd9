/*
 * Caps the blacklist map at 512 entries. When a put brings it to 513, LinkedHashMap drops the
 * eldest entry, which in access order is the least recently accessed one.
 */
package com.alibaba.wukong.im;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCacheMap extends LinkedHashMap<Long, BlacklistItem> {

    final BlacklistCache owner;

    LruCacheMap(BlacklistCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        owner = cache;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Long, BlacklistItem> eldest) {
        return size() > 512;
    }
}
