/*
 * Extends the platform LruCache unchanged; maxSize counts entries unless sizeOf is overridden.
 */
package com.alibaba.doraemon.utils;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
