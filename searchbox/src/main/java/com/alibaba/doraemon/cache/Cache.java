package com.alibaba.doraemon.cache;

import java.io.InputStream;

/**
 * Bytes kept under a key, with an optional description.
 */
public interface Cache {
    /**
     * @return null when nothing is kept under the key
     */
    CacheEntity read(String key);

    boolean write(String key, byte[] data, byte[] description);

    /**
     * Keeps the first length bytes of data.
     */
    boolean write(String key, byte[] data, int length, byte[] description);

    /**
     * Keeps all that the stream gives, to its end.
     */
    boolean appendHuge(String key, InputStream input, byte[] description);

    boolean remove(String key);

    boolean clear();

    /**
     * Keeps later entries in the named directory of this cache.
     */
    void setCacheDir(String dir);
}
