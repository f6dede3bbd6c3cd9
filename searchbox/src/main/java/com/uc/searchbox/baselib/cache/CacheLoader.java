/*
 * Supplies a cache entry's key, file and freshness checks, parses its content, and receives
 * results.
 */
package com.uc.searchbox.baselib.cache;

public interface CacheLoader<T> {
    String getCacheKey();

    String getFilePath();

    long getTimestamp();

    boolean isExpired();

    boolean isValid();

    T load(String str);

    void notifyResult(CacheResultType cacheResultType, T t, boolean z);
}
