package com.uc.searchbox.baselib.io;

import android.support.v4.util.LruCache;

class MemoryLruCache extends LruCache<String, String> {
    final AppCacheManager appCacheManager;

    MemoryLruCache(AppCacheManager manager, int maxSize) {
        super(maxSize);
        appCacheManager = manager;
    }

    /**
     * Example: a 10-char value counts (20 + 45) / 8 * 8 = 64 toward the 4 MiB limit.
     */
    @Override
    protected int sizeOf(String key, String value) {
        // Approximate memory footprint of the value string, rounded down to 8 bytes
        return (value.length() * 2 + 45) / 8 * 8;
    }
}
