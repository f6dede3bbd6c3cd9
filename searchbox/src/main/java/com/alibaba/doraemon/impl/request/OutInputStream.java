/*
 * Presents request body data from a byte array, an arbitrary InputStream, a pooled byte buffer or
 * a local file as a RequestInputStream that forwards every stream call to mInputStream and reports
 * mLength as its length. Each factory picks a wrapping that supports mark and reset, and most
 * override clone to hand out a fresh stream over the same source. toBytes marks the stream, copies
 * mLength bytes through a pooled buffer into an array and then resets, so the same stream can
 * still be read afterwards. The factories return null for null or empty input.
 */
package com.alibaba.doraemon.impl.request;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.image.memory.PooledByteBufferInputStream;
import com.alibaba.doraemon.request.RequestInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流对象。
 */
@SuppressWarnings("unused")
public class OutInputStream extends RequestInputStream implements Cloneable {

    /**
     * Reads from a PooledByteBuffer; mLength stays 0 here, and the length is carried by the outer
     * OutInputStream that fromPooledByteBuffer puts around it.
     */
    static class ByteBufferInputStream extends OutInputStream implements Cloneable {

        public ByteBufferInputStream(PooledByteBuffer byteBuffer) {
            this.mInputStream = new PooledByteBufferInputStream(byteBuffer);
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.alibaba.doraemon.impl.request.OutInputStream#clone()
         */
        @Override
        public Object clone() {
            // Copies this stream's contents into a new pooled buffer and returns a
            // PooledByteBufferInputStream over it, not an OutInputStream; if the copy fails, null
            // is returned.
            PooledByteBufferInputStream ret = null;
            try {
                ret = new PooledByteBufferInputStream(PoolFactory.getInstance().getPooledByteBufferFactory()
                        .newByteBuffer(this.mInputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.alibaba.doraemon.impl.request.OutInputStream#close()
         */
        @Override
        public void close() {
            ((PooledByteBufferInputStream) this.mInputStream).closeByteBuffer();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.alibaba.doraemon.impl.request.OutInputStream#reset()
         */
        @Override
        public synchronized void reset() throws IOException {
            this.mInputStream.reset();
        }
    }

    /**
     * Reads a file through a BufferedInputStream whose reset reopens the file when no mark is set,
     * so the body can always be read again from byte 0.
     */
    static class LocalFileInputStream extends OutInputStream implements Cloneable {

        final File file;
        private FileInputStream fileInputStream;

        public LocalFileInputStream(File input) {
            this.file = input;
            this.fileInputStream = null;

            // An IOException here is printed and swallowed, leaving mInputStream null;
            // fromLocalFile checks for that and returns null.
            try {
                this.createLocalFileInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /*
         * (non-Javadoc)
         * 
         * @see com.alibaba.doraemon.impl.request.OutInputStream#clone()
         */
        @Override
        public Object clone() {
            // Returns a plain BufferedInputStream over a newly opened copy of the file, or null if
            // the file can no longer be opened.
            BufferedInputStream ret = null;
            try {
                ret = new BufferedInputStream(new FileInputStream(this.file)) {

                    public synchronized void mark(int readlimit) {
                        // From API 18 on, the mark limit is capped at the buffer length, e.g.
                        // mark(100000) on the default 8192-byte buffer becomes mark(8192); on
                        // older versions the whole buffer length is always used.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            readlimit = readlimit > buf.length ? buf.length : readlimit;
                            super.mark(readlimit);
                        } else {
                            super.mark(buf.length);
                        }
                    }

                    public synchronized void reset() throws IOException {
                        // markpos is -1 when no mark is set or the mark was dropped after reading
                        // past marklimit; instead of failing, the buffer state is cleared and the
                        // file reopened, so reading restarts at byte 0. If the file is gone,
                        // FileNotFoundException is thrown after the old stream is closed.
                        if (markpos == -1) {
                            pos = 0;
                            count = marklimit = markpos = 0;
                            in.close();
                            in = new FileInputStream(file);
                        } else {
                            super.reset();
                        }
                    }
                };
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.alibaba.doraemon.impl.request.OutInputStream#close()
         */
        @Override
        public void close() throws IOException {
            // After a reset has reopened the file, the buffered stream's inner stream differs from
            // the fileInputStream field, so both are closed.
            this.mInputStream.close();
            this.fileInputStream.close();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.alibaba.doraemon.impl.request.OutInputStream#reset()
         */
        @Override
        public synchronized void reset() throws IOException {
            this.mInputStream.reset();
        }

        /**
         * Closes any earlier streams, records the file length as mLength, opens the file and keeps
         * the FileInputStream in the field so close can reach it. On the first call from the
         * constructor mInputStream and fileInputStream are still null, so nothing is closed.
         */
        private void createLocalFileInputStream() throws IOException {
            OutInputStream inputStream = this;
            if (inputStream.mInputStream != null) {
                inputStream.mInputStream.close();
                inputStream.mInputStream = null;
                inputStream.mLength = 0;
            }
            FileInputStream mFISpublic = null;
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            inputStream.mLength = (int) file.length();
            mFISpublic = new FileInputStream(file);
            fileInputStream = mFISpublic;
            inputStream.mInputStream = new BufferedInputStream(mFISpublic) {

                public synchronized void mark(int readlimit) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        readlimit = readlimit > buf.length ? buf.length : readlimit;
                        super.mark(readlimit);
                    } else {
                        super.mark(buf.length);
                    }
                }

                public synchronized void reset() throws IOException {
                    if (markpos == -1) {
                        pos = 0;
                        count = marklimit = markpos = 0;
                        in.close();
                        in = new FileInputStream(file);
                    } else {
                        super.reset();
                    }
                }
            };
        }
    }

    public static final int MAX_BUFFER_STREAM_SIZE = 1024;
    public final static int MaxBufferedSize = 8 * 1024;
    /**
     * toBytes only copies bodies of 1 to 512000 bytes (500 * 1024); larger or unknown lengths give
     * null.
     */
    private final static int MaxContentSizeToFile = 500 * 1024;

    /**
     * The stream that every read, mark, reset and skip is forwarded to.
     */
    protected InputStream mInputStream = null;
    /**
     * Declared content length in bytes; 0 when unknown, which makes toBytes return null.
     */
    protected int mLength;

    /**
     * For InputStream, mLength will set 0
     */
    protected OutInputStream() {
        this(null, 0);
    }

    protected OutInputStream(InputStream input, int inputLength) {
        mInputStream = input;
        mLength = inputLength;
    }

    public static OutInputStream fromBytes(final byte[] data) {
        OutInputStream inputStream = null;
        InputStream input = null;
        // A null or zero-length array gives null.
        if (data != null && data.length > 0) {
            // Both the inner stream and the outer wrapper override clone, so either level gives a
            // new stream starting at byte 0 of the same array; the array is shared, not copied.
            // ByteArrayInputStream supports mark natively, and its reset without a mark goes back
            // to 0.
            input = new ByteArrayInputStream(data) {
                @Override
                public Object clone() {
                    return new OutInputStream(new ByteArrayInputStream(data), data.length);
                }
            };
            inputStream = new OutInputStream(input, data.length) {
                @Override
                public Object clone() {
                    return fromBytes(data);
                }
            };
        }
        return inputStream;
    }

    @SuppressLint("NewApi")
    public static OutInputStream fromInputStream(final InputStream input, final long length) {
        // The long length is narrowed to int and used both as mLength and as the buffer size.
        final int bufferLength = (int) length;
        OutInputStream outInputStream = null;
        if (input != null) {
            // A stream that already supports mark is used as is; its clone wraps the same input
            // object, so original and clone share one read position.
            if (input.markSupported()) {
                outInputStream = new OutInputStream(input, bufferLength) {
                    @Override
                    public Object clone() {
                        return new OutInputStream(input, bufferLength);
                    }
                };
            } else {
                // The buffer size equals length; an empty body gets one byte, as BufferedInputStream
                // rejects a size of 0 or less.
                BufferedInputStream buffierInputStream = new BufferedInputStream(input, Math.max(bufferLength, 1)) {

                    // Because the buffer is sized to the whole body, toBytes' mark(mLength) fits:
                    // for length 3000 the buffer holds 3000 bytes and mark(3000) lets reset return
                    // to the start after all 3000 are read.
                    public synchronized void mark(int readlimit) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            readlimit = readlimit > buf.length ? buf.length : readlimit;
                            super.mark(readlimit);
                        } else {
                            super.mark(buf.length);
                        }
                    }

                    public synchronized void reset() throws IOException {
                        if (markpos == -1) {
                            // The input cannot be opened again, so without a mark there is
                            // nothing to go back to; the stream stays where it is.
                            throw new IOException("Resetting to invalid mark");
                        } else {
                            super.reset();
                        }
                    }
                    @Override
                    public Object clone() {
                        // Wraps the same underlying input in a second buffer, so it shares the
                        // input's position rather than restarting it.
                        return new OutInputStream(new BufferedInputStream(input, bufferLength), bufferLength);
                    }
                };
                outInputStream = new OutInputStream(buffierInputStream, bufferLength) {
                    @Override
                    public Object clone() {
                        // Goes through fromInputStream again, giving a new buffered wrapper over
                        // the same input.
                        return fromInputStream(input, length);
                    }
                };
            }
        }
        return outInputStream;
    }

    public static OutInputStream fromPooledByteBuffer(PooledByteBuffer byteBuffer, long length) {
        OutInputStream outInputStream = null;
        if (byteBuffer != null) {
            // The inner ByteBufferInputStream releases the pooled buffer on close, and the base
            // clone reaches its clone through the cast on mInputStream.
            InputStream input = new ByteBufferInputStream(byteBuffer);
            outInputStream = new OutInputStream(input, (int) length);
        }
        return outInputStream;
    }

    public static OutInputStream fromLocalFile(String filePath) {
        OutInputStream outInputStream = null;
        // Gives null for an empty path, a missing file, or a file that could not be opened.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                outInputStream = new LocalFileInputStream(file);
                if (outInputStream.mInputStream == null) {
                    outInputStream = null;
                }
            }
        }

        return outInputStream;
    }

    public int available() throws IOException {
        return mInputStream.available();
    }

    public void close() throws IOException {
        mInputStream.close();
    }

    public void mark(int readlimit) {
        mInputStream.mark(readlimit);
    }

    public boolean markSupported() {
        return mInputStream.markSupported();
    }

    public int read() throws IOException {
        return mInputStream.read();
    }

    public int read(byte[] buffer) throws IOException {
        return mInputStream.read(buffer);
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return mInputStream.read(buffer, byteOffset, byteCount);
    }

    @Override
    public Object clone() {
        // Requires mInputStream to be an OutInputStream, as with fromPooledByteBuffer; the other
        // factories override clone and never reach this.
        return ((OutInputStream) mInputStream).clone();
    }

    @Override
    public synchronized void reset() throws IOException {
        mInputStream.reset();
    }

    @Override
    public byte[] toBytes() {
        byte[] data = null;
        // Checks the size first, e.g. mLength 600000 returns null at once without touching the
        // stream.
        if (mLength > MaxContentSizeToFile || mLength <= 0) return data;

        IOException e = null;
        PooledByteBuffer byteBuffer = null;
        PooledByteBuffer.ClosedException closedException = null;
        try {
            // The mark lets the finally block rewind the stream for later readers. For mLength
            // 2048: mark(2048), the pooled buffer is filled from this stream, and its 2048 bytes
            // are copied into a new array that outlives the buffer.
            this.mark(mLength);
            byteBuffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(this, mLength);
            data = new byte[mLength];
            byteBuffer.read(0, data, 0, byteBuffer.size());
        } catch (IOException ie) {
            e = ie;
        } catch (PooledByteBuffer.ClosedException ie) {
            closedException = ie;
        } finally {
            // data stays null if filling the pooled buffer fails; either error is printed rather
            // than thrown.
            try {
                if (e != null) {
                    e.printStackTrace();
                }
                if (closedException != null) {
                    closedException.printStackTrace();
                }
                // Runs on success and failure alike, so the stream returns to its mark before the
                // pooled buffer is released.
                this.reset();
                if (byteBuffer != null)
                    byteBuffer.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public int length() {
        return mLength;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return mInputStream.skip(byteCount);
    }

}
