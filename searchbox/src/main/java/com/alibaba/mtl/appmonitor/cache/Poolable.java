package com.alibaba.mtl.appmonitor.cache;

/**
 * An object that PoolManager hands out again: fill sets it up for its next use, clean empties it
 * when it goes back.
 */
public interface Poolable {
    void fill(Object... initArgs);

    void clean();
}
