/*
 * Copies streams into arrays borrowed from ByteArrayPool and wraps them in a PooledByteBuffer,
 * whose close hands the array back to the pool.
 */
package com.alibaba.doraemon.image.memory;

import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

public class PooledByteBufferFactory {

    /**
     * Reads the stream to its end.
     */
    public PooledByteBuffer newByteBuffer(InputStream input) throws IOException {
        byte[] data = ByteArrayPool.getBuf(4096);
        int size = 0;
        int count;
        while ((count = input.read(data, size, data.length - size)) > 0) {
            size += count;
            // A full array doubles: after 4096 bytes the data moves into an 8192 array and the old
            // one goes back to the pool, so the next read never asks for zero bytes.
            if (size == data.length) {
                byte[] larger = ByteArrayPool.getBuf(data.length * 2);
                System.arraycopy(data, 0, larger, 0, size);
                ByteArrayPool.returnBuf(data);
                data = larger;
            }
        }
        return new PooledByteBuffer(data, size);
    }

    /**
     * Reads at most length bytes.
     */
    public PooledByteBuffer newByteBuffer(InputStream input, int length) throws IOException {
        byte[] data = ByteArrayPool.getBuf(length);
        int size = 0;
        int count;
        // Stops at length or at the end of the stream, so size may be smaller than length.
        while (size < length && (count = input.read(data, size, length - size)) > 0) {
            size += count;
        }
        return new PooledByteBuffer(data, size);
    }
}
