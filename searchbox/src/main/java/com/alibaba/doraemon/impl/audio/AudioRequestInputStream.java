/*
 * Wraps a cached data stream as a RequestInputStream, passing every InputStream call through to
 * the wrapped stream and reporting the length it was built with. toBytes copies the whole body
 * into a new array through a pooled byte buffer. It calls mark before copying and reset afterwards
 * so the same stream can be read again.
 */
package com.alibaba.doraemon.impl.audio;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.request.RequestInputStream;

import java.io.IOException;
import java.io.InputStream;

class AudioRequestInputStream extends RequestInputStream {
    private final AudioCache audioCache;
    private InputStream mInputStream;
    /**
     * The length given by the creator. length() reports it and toBytes sizes its copy by it,
     * whatever available() says.
     */
    private int mLength;

    public AudioRequestInputStream(AudioCache audioCache, InputStream inputStream, int length) {
        this.audioCache = audioCache;
        mInputStream = inputStream;
        mLength = length;
    }

    @Override
    public byte[] toBytes() {
        // 与 AudioCache 的小文件上限相同
        if (mLength >= 512000 || mLength <= 0) {
            return null;
        }

        PooledByteBuffer pooledByteBuffer = null;
        byte[] bytes = null;
        try {
            // The mark is set before the pooled buffer consumes the stream, with a read limit of
            // exactly mLength, so that reset can rewind over the whole body.
            mark(mLength);
            pooledByteBuffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(this, mLength);
            // A fresh array rather than a pooled one is returned, so the caller keeps it after the
            // pooled buffer is closed.
            bytes = new byte[mLength];
            pooledByteBuffer.read(0, bytes, 0, mLength);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The pooled buffer is closed before reset, which throws when the wrapped stream
                // does not support mark. The IOException is printed, not thrown, so toBytes never
                // throws it.
                if (pooledByteBuffer != null) {
                    pooledByteBuffer.close();
                }
                reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stays null if creating the pooled buffer throws.
        return bytes;
    }

    @Override
    public int length() {
        return mLength;
    }

    @Override
    public int available() throws IOException {
        return mInputStream.available();
    }

    @Override
    public void close() throws IOException {
        mInputStream.close();
    }

    @Override
    public void mark(int readlimit) {
        mInputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return mInputStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return mInputStream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mInputStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException {
        return mInputStream.read(buffer, offset, length);
    }

    @Override
    public synchronized void reset() throws IOException {
        mInputStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return mInputStream.skip(byteCount);
    }
}
