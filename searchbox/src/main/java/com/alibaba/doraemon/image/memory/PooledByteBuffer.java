package com.alibaba.doraemon.image.memory;

import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.Closeable;

/**
 * Bytes held in a pooled array; close gives the array back, after which reads throw
 * ClosedException.
 */
public class PooledByteBuffer implements Closeable {
    private byte[] mData;
    private final int mSize;

    PooledByteBuffer(byte[] data, int size) {
        mData = data;
        mSize = size;
    }

    public int size() {
        return mSize;
    }

    /**
     * Copies length bytes from offset into buffer at bufferOffset.
     */
    public synchronized void read(int offset, byte[] buffer, int bufferOffset, int length) {
        if (mData == null) {
            throw new ClosedException();
        }
        System.arraycopy(mData, offset, buffer, bufferOffset, Math.min(length, mSize - offset));
    }

    synchronized int read(int offset) {
        if (mData == null) {
            throw new ClosedException();
        }
        return mData[offset] & 0xff;
    }

    @Override
    public synchronized void close() {
        if (mData != null) {
            ByteArrayPool.returnBuf(mData);
            mData = null;
        }
    }

    public static class ClosedException extends RuntimeException {
        public ClosedException() {
            super("Invalid bytebuf. Already closed");
        }
    }
}
