package com.alibaba.doraemon.cache;

import java.util.Map;

/**
 * Bytes kept under a key, with an optional description.
 */
public interface Cache {
    /**
     * @return null when nothing is kept under the key
     */
    CacheEntity read(String key);

    void write(String key, byte[] data, Map<String, String> description);

    boolean remove(String key);
}
