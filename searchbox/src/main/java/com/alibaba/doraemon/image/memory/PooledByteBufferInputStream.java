/*
 * Reads a PooledByteBuffer through a moving offset. close is not overridden, so only
 * closeByteBuffer releases the pooled array.
 */
package com.alibaba.doraemon.image.memory;

import java.io.InputStream;

/**
 * Reads a PooledByteBuffer; supports mark and reset.
 */
public class PooledByteBufferInputStream extends InputStream {
    private final PooledByteBuffer mBuffer;
    private int mOffset;
    private int mMark;

    public PooledByteBufferInputStream(PooledByteBuffer buffer) {
        mBuffer = buffer;
    }

    @Override
    public int available() {
        return mBuffer.size() - mOffset;
    }

    @Override
    public int read() {
        if (available() <= 0) {
            return -1;
        }
        // The buffer masks the byte to 0..255, so a 0xFF byte is not taken for the end of the
        // stream.
        return mBuffer.read(mOffset++);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        int count = Math.min(available(), length);
        if (count <= 0) {
            // A zero-length read returns 0 even at the end; otherwise, with no bytes left, the
            // result is -1.
            return length == 0 ? 0 : -1;
        }
        mBuffer.read(mOffset, buffer, offset, count);
        mOffset += count;
        return count;
    }

    @Override
    public long skip(long byteCount) {
        // Clamped to 0..available: skip(-5) skips nothing, and a skip past the end stops at the
        // end.
        int count = (int) Math.max(0, Math.min(available(), byteCount));
        mOffset += count;
        return count;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // readlimit is ignored, since the whole buffer stays in memory.
        mMark = mOffset;
    }

    @Override
    public synchronized void reset() {
        // Without an earlier mark this returns to offset 0.
        mOffset = mMark;
    }

    /**
     * Gives the buffer back to its pool.
     */
    public void closeByteBuffer() {
        mBuffer.close();
    }
}
