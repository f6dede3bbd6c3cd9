package com.alibaba.doraemon.cache;

import java.io.InputStream;

public interface CacheEntity {
    InputStream getCacheData();

    /**
     * @return null when the entry was kept without one
     */
    byte[] getCacheDescription();

    long length();

    /**
     * Whether the data was kept whole.
     */
    boolean isIntegrity();
}
