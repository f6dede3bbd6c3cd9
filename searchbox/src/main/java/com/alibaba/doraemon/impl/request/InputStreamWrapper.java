/*
 * Wraps an InputStream so that every read first checks whether the owning VolleyRequest was
 * canceled; if it was, the wrapped stream is closed and the read returns -255 instead of data.
 * Otherwise the read is passed through and its return value goes to the monitor, if setMonitor has
 * installed one. The other stream operations delegate directly, with no cancel check.
 */
package com.alibaba.doraemon.impl.request;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamWrapper extends InputStream {

    public static interface InputStreamMonitor {

        /**
         * Receives the raw read result: a byte value of 0 to 255 from the single-byte read, a
         * count from the array reads, or -1 at end of stream.
         */
        void onReadCount(int cnt);
    }

    /**
     * Negative like end of stream but distinct from -1, so a caller can tell a cancellation from a
     * finished body.
     */
    private static final int ERROR_RESULT_CANCEL = -255;
    private InputStream mInputStream;
    private InputStreamMonitor mMonitor;
    private VolleyRequest mRequest;

    public InputStreamWrapper(InputStream inputStream, VolleyRequest request) {
        this.mInputStream = inputStream;
        this.mRequest = request;
    }

    @Override
    public int available() throws IOException {
        return this.mInputStream.available();
    }

    @Override
    public void close() throws IOException {
        this.mInputStream.close();
    }

    @Override
    public void mark(int readlimit) {
        this.mInputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.mInputStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result;
        // Checked before each read, so a cancel takes effect on the next call, and each read after
        // the cancel closes the stream again.
        if (this.mRequest.isCanceled()) {
            this.mInputStream.close();
            result = ERROR_RESULT_CANCEL;
        } else {
            result = this.mInputStream.read();
            if (this.mMonitor != null) {
                this.mMonitor.onReadCount(result);
            }
        }

        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result;
        if (this.mRequest.isCanceled()) {
            this.mInputStream.close();
            result = ERROR_RESULT_CANCEL;
        } else {
            result = this.mInputStream.read(buffer);
            if (this.mMonitor != null) {
                this.mMonitor.onReadCount(result);
            }
        }

        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result;
        if (this.mRequest.isCanceled()) {
            this.mInputStream.close();
            result = ERROR_RESULT_CANCEL;
        } else {
            result = this.mInputStream.read(buffer, offset, length);
            if (this.mMonitor != null) {
                this.mMonitor.onReadCount(result);
            }
        }

        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.mInputStream.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return this.mInputStream.skip(n);
    }

    public void setMonitor(InputStreamMonitor monitor) {
        this.mMonitor = monitor;
    }
}
