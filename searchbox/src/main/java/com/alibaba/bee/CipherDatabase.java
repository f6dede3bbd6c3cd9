package com.alibaba.bee;

/**
 * An open database: getHandle gives the encrypted SQLiteDatabase when isEncrypted, else
 * Android's.
 */
public interface CipherDatabase<T> {
    boolean isEncrypted();

    Object getHandle();

    void close();
}
