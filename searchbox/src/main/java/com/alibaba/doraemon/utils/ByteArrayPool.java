package com.alibaba.doraemon.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses returned byte arrays. A buffer may be longer than asked for; at most 16 are kept.
 */
public class ByteArrayPool {
    private static final int MAX_POOLED = 16;
    private static final List<byte[]> sBuffers = new ArrayList<byte[]>();

    public static byte[] getBuf(int size) {
        synchronized (sBuffers) {
            for (int i = 0; i < sBuffers.size(); i++) {
                if (sBuffers.get(i).length >= size) {
                    return sBuffers.remove(i);
                }
            }
        }
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
        synchronized (sBuffers) {
            if (buf != null && sBuffers.size() < MAX_POOLED) {
                sBuffers.add(buf);
            }
        }
    }
}
