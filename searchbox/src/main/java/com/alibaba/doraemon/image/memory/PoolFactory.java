/*
 * Lazily created, process-wide singleton holding one PooledByteBufferFactory. getInstance is
 * synchronized, so concurrent first calls still share one instance.
 */
package com.alibaba.doraemon.image.memory;

public class PoolFactory {
    private static PoolFactory sInstance;

    private final PooledByteBufferFactory mPooledByteBufferFactory = new PooledByteBufferFactory();

    public static synchronized PoolFactory getInstance() {
        if (sInstance == null) {
            sInstance = new PoolFactory();
        }
        return sInstance;
    }

    public PooledByteBufferFactory getPooledByteBufferFactory() {
        return mPooledByteBufferFactory;
    }
}
