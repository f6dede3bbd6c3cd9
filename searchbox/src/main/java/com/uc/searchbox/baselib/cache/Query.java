/*
 * Binds one key to a CacheManager; get, fetch, load and getResult all return the same cached
 * value, or null.
 */
package com.uc.searchbox.baselib.cache;

/**
 * A synchronous read of one cache key.
 */
public class Query<T> {
    private final CacheManager cacheManager;
    private final String key;

    public Query(CacheManager cacheManager, String key) {
        this.cacheManager = cacheManager;
        this.key = key;
    }

    /**
     * Unchecked: the cache stores only strings.
     */
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) cacheManager.get(key);
    }

    public T fetch() {
        return get();
    }

    public T load() {
        return get();
    }

    public T getResult() {
        return get();
    }
}
